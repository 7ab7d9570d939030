/*
 * Shows a sleep-timer choice of off, 10, 20, 30, 45, 60 or 90, marks the current choice with a
 * check icon and reports each new pick to the host. onCreate inflates the layout, binds views and
 * then runs initView, which applies a font and reveals the icon matching the type passed in at
 * construction. Each click method makes exactly one of the seven icons visible, hides the rest,
 * and calls start on the OnStartAlarmListener with the matching constant. The host context doubles
 * as that listener, so it must implement the nested interface.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;

public class AlarmDialog extends Dialog {

    /**
     * Each constant equals the number in its name and is the value passed to
     * OnStartAlarmListener.start; ALARM_STOP (0) stands for the off option.
     */
    public static final int ALARM_TYPE_10 = 10;
    public static final int ALARM_TYPE_20 = 20;
    public static final int ALARM_TYPE_30 = 30;
    public static final int ALARM_TYPE_45 = 45;
    public static final int ALARM_TYPE_60 = 60;
    public static final int ALARM_TYPE_90 = 90;
    public static final int ALARM_STOP = 0;
    /**
     * The selection shown when the dialog first opens; it is read only in initView, and click
     * methods do not update it.
     */
    private int type = 0;
    private Context context;
    @Bind(R.id.dialog_alarm_close_icon)
    ImageView dialogAlarmCloseIcon;
    @Bind(R.id.dialog_alarm_10_icon)
    ImageView dialogAlarm10Icon;
    @Bind(R.id.dialog_alarm_20_icon)
    ImageView dialogAlarm20Icon;
    @Bind(R.id.dialog_alarm_30_icon)
    ImageView dialogAlarm30Icon;
    @Bind(R.id.dialog_alarm_45_icon)
    ImageView dialogAlarm45Icon;
    @Bind(R.id.dialog_alarm_60_icon)
    ImageView dialogAlarm60Icon;
    @Bind(R.id.dialog_alarm_90_icon)
    ImageView dialogAlarm90Icon;
    @Bind(R.id.dialog_time_title)
    TextView dialogTimeTitle;
    @Bind(R.id.dialog_left_time_txt)
    TextView dialogLeftTimeTxt;
    @Bind(R.id.dialog_time_0)
    TextView dialogTime0;
    @Bind(R.id.dialog_time_1)
    TextView dialogTime1;
    @Bind(R.id.dialog_time_2)
    TextView dialogTime2;
    @Bind(R.id.dialog_time_3)
    TextView dialogTime3;
    @Bind(R.id.dialog_time_4)
    TextView dialogTime4;
    @Bind(R.id.dialog_time_5)
    TextView dialogTime5;
    @Bind(R.id.dialog_time_6)
    TextView dialogTime6;
    /**
     * Set only by the three-argument constructor; the other two constructors leave it null, so the
     * click methods need a dialog built with that one.
     */
    private OnStartAlarmListener mStartAlarmListener;

    public AlarmDialog(Context context) {
        super(context);
    }

    /**
     * context must implement OnStartAlarmListener, or the cast throws ClassCastException here,
     * before the dialog is shown.
     */
    public AlarmDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        mStartAlarmListener = (OnStartAlarmListener) context;
        this.type = type;
        this.context = context;
    }

    protected AlarmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, since binding looks up views by id
        // inside it.
        setContentView(R.layout.dialog_alarm_layout);
        ButterKnife.bind(this);
        // initView reads the bound fields, so it has to follow ButterKnife.bind.
        initView();
    }

    private void initView() {
        // Each of the nine text views is given the typeface from FontTools; the seven icons are
        // not affected.
        dialogTimeTitle.setTypeface(FontTools.getFont(getContext()));
        dialogLeftTimeTxt.setTypeface(FontTools.getFont(getContext()));
        dialogTime0.setTypeface(FontTools.getFont(getContext()));
        dialogTime1.setTypeface(FontTools.getFont(getContext()));
        dialogTime2.setTypeface(FontTools.getFont(getContext()));
        dialogTime3.setTypeface(FontTools.getFont(getContext()));
        dialogTime4.setTypeface(FontTools.getFont(getContext()));
        dialogTime5.setTypeface(FontTools.getFont(getContext()));
        dialogTime6.setTypeface(FontTools.getFont(getContext()));
        // Only the icon for the initial type is made visible. For example, type 45 matches
        // ALARM_TYPE_45 and shows dialogAlarm45Icon. A value matching no constant, such as 15,
        // changes no icon.
        switch (type){
            case ALARM_STOP:
                dialogAlarmCloseIcon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_10:
                dialogAlarm10Icon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_20:
                dialogAlarm20Icon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_30:
                dialogAlarm30Icon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_45:
                dialogAlarm45Icon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_60:
                dialogAlarm60Icon.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_90:
                dialogAlarm90Icon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.dialog_alarm_close)
    public void clickClose() {
        // INVISIBLE rather than GONE keeps each hidden icon's space, so the rows don't shift as
        // the selection moves.
        dialogAlarmCloseIcon.setVisibility(View.VISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        // Reports the off choice through start with 0; stop on the listener is not called.
        mStartAlarmListener.start(ALARM_STOP);
    }

    @OnClick(R.id.dialog_alarm_10)
    public void click10() {
        // Same pattern as clickClose: the 10 icon alone becomes visible and start receives 10.
        // Later taps on other rows repeat this, so only the latest pick stays marked.
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.VISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_10);
    }

    @OnClick(R.id.dialog_alarm_20)
    public void click20() {
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.VISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_20);

    }

    @OnClick(R.id.dialog_alarm_30)
    public void click30() {
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.VISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_30);

    }

    @OnClick(R.id.dialog_alarm_45)
    public void click45() {
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.VISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_45);
    }

    @OnClick(R.id.dialog_alarm_60)
    public void click60() {
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.VISIBLE);
        dialogAlarm90Icon.setVisibility(View.INVISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_60);
    }

    /**
     * As in the other handlers, click90 hides the other six icons before calling
     * start(ALARM_TYPE_90), so the dialog shows one choice at a time.
     */
    @OnClick(R.id.dialog_alarm_90)
    public void click90() {
        dialogAlarmCloseIcon.setVisibility(View.INVISIBLE);
        dialogAlarm10Icon.setVisibility(View.INVISIBLE);
        dialogAlarm20Icon.setVisibility(View.INVISIBLE);
        dialogAlarm30Icon.setVisibility(View.INVISIBLE);
        dialogAlarm45Icon.setVisibility(View.INVISIBLE);
        dialogAlarm60Icon.setVisibility(View.INVISIBLE);
        dialogAlarm90Icon.setVisibility(View.VISIBLE);
        mStartAlarmListener.start(ALARM_TYPE_90);
    }

    /**
     * The host that opens the dialog implements this; start receives one of the ALARM_* constants
     * picked by the user.
     */
    public interface OnStartAlarmListener {
        public void start(int time);

        /**
         * Declared for implementers, but no method in this dialog calls it; turning the timer off
         * goes through start(ALARM_STOP).
         */
        public void stop();
    }
}
