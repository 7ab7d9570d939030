/*
 * Shows a dialog with a title, four option rows and a cancel row, all restyled through
 * LangTools.ChangeFont, and routes every tap on the five rows to one click listener supplied by
 * the caller. Only the constructor taking a theme and a listener stores that listener; the other
 * two leave it null, so the rows get no handler.
 */
package cn.dalvetor.music.Widgets.VoiceSearch;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.LangTools;

public class ReportDialog extends Dialog {

    private Context context;
    /**
     * Shared by all five tappable rows; the caller must tell them apart by view id.
     */
    private View.OnClickListener onClickListener;

    public ReportDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that keeps a context and a listener.
     */
    public ReportDialog(@NonNull Context context, @StyleRes int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public ReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The cancel row does not dismiss the dialog by itself, so dismissing is left to the shared
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_layout);
        TextView title = (TextView) this.findViewById(R.id.dialog_report_title);
        TextView t1 = (TextView) this.findViewById(R.id.dialog_report_t1);
        TextView t2 = (TextView) this.findViewById(R.id.dialog_report_t2);
        TextView t3 = (TextView) this.findViewById(R.id.dialog_report_t3);
        TextView t4 = (TextView) this.findViewById(R.id.dialog_report_t4);
        TextView cancle = (TextView) this.findViewById(R.id.dialog_report_cancle);
        LangTools.ChangeFont(title);
        LangTools.ChangeFont(t1);
        LangTools.ChangeFont(t2);
        LangTools.ChangeFont(t3);
        LangTools.ChangeFont(t4);
        LangTools.ChangeFont(cancle);
        t1.setOnClickListener(onClickListener);
        t2.setOnClickListener(onClickListener);
        t3.setOnClickListener(onClickListener);
        t4.setOnClickListener(onClickListener);
        cancle.setOnClickListener(onClickListener);

    }
}
