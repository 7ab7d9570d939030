/*
 * Binds the alarm dialog's views and click handlers by resource id, the same wiring the @Bind and
 * @OnClick annotations in AlarmDialog declare. bind looks up sixteen views inside the given source
 * and stores them in the dialog's package-visible fields: seven check icons, two titles and seven
 * time labels. It then attaches a click listener to each of seven option rows, each forwarding to
 * one click method on the dialog. unbind clears the same sixteen fields. bind must run after the
 * dialog's content view is set, or the lookups fail.
 */
package cn.dalvetor.music.Widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class AlarmDialog$$ViewBinder<T extends AlarmDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this) from AlarmDialog.onCreate; source is the dialog itself,
   * so every lookup searches the layout that setContentView inflated. A single local view is
   * reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout; the quoted
    // text names the field so the error says which binding broke.
    view = finder.findRequiredView(source, R.id.dialog_alarm_close_icon, "field 'dialogAlarmCloseIcon'");
    // castView converts the found View to the field's declared type, here ImageView, and fails
    // with the same field description if the layout holds another widget type under that id.
    target.dialogAlarmCloseIcon = finder.castView(view, R.id.dialog_alarm_close_icon, "field 'dialogAlarmCloseIcon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_10_icon, "field 'dialogAlarm10Icon'");
    target.dialogAlarm10Icon = finder.castView(view, R.id.dialog_alarm_10_icon, "field 'dialogAlarm10Icon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_20_icon, "field 'dialogAlarm20Icon'");
    target.dialogAlarm20Icon = finder.castView(view, R.id.dialog_alarm_20_icon, "field 'dialogAlarm20Icon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_30_icon, "field 'dialogAlarm30Icon'");
    target.dialogAlarm30Icon = finder.castView(view, R.id.dialog_alarm_30_icon, "field 'dialogAlarm30Icon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_45_icon, "field 'dialogAlarm45Icon'");
    target.dialogAlarm45Icon = finder.castView(view, R.id.dialog_alarm_45_icon, "field 'dialogAlarm45Icon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_60_icon, "field 'dialogAlarm60Icon'");
    target.dialogAlarm60Icon = finder.castView(view, R.id.dialog_alarm_60_icon, "field 'dialogAlarm60Icon'");
    view = finder.findRequiredView(source, R.id.dialog_alarm_90_icon, "field 'dialogAlarm90Icon'");
    target.dialogAlarm90Icon = finder.castView(view, R.id.dialog_alarm_90_icon, "field 'dialogAlarm90Icon'");
    // The two header texts and the seven dialogTime labels below bind as TextView, matching their
    // declarations; AlarmDialog.initView later sets a typeface on all nine.
    view = finder.findRequiredView(source, R.id.dialog_time_title, "field 'dialogTimeTitle'");
    target.dialogTimeTitle = finder.castView(view, R.id.dialog_time_title, "field 'dialogTimeTitle'");
    view = finder.findRequiredView(source, R.id.dialog_left_time_txt, "field 'dialogLeftTimeTxt'");
    target.dialogLeftTimeTxt = finder.castView(view, R.id.dialog_left_time_txt, "field 'dialogLeftTimeTxt'");
    view = finder.findRequiredView(source, R.id.dialog_time_0, "field 'dialogTime0'");
    target.dialogTime0 = finder.castView(view, R.id.dialog_time_0, "field 'dialogTime0'");
    view = finder.findRequiredView(source, R.id.dialog_time_1, "field 'dialogTime1'");
    target.dialogTime1 = finder.castView(view, R.id.dialog_time_1, "field 'dialogTime1'");
    view = finder.findRequiredView(source, R.id.dialog_time_2, "field 'dialogTime2'");
    target.dialogTime2 = finder.castView(view, R.id.dialog_time_2, "field 'dialogTime2'");
    view = finder.findRequiredView(source, R.id.dialog_time_3, "field 'dialogTime3'");
    target.dialogTime3 = finder.castView(view, R.id.dialog_time_3, "field 'dialogTime3'");
    view = finder.findRequiredView(source, R.id.dialog_time_4, "field 'dialogTime4'");
    target.dialogTime4 = finder.castView(view, R.id.dialog_time_4, "field 'dialogTime4'");
    view = finder.findRequiredView(source, R.id.dialog_time_5, "field 'dialogTime5'");
    target.dialogTime5 = finder.castView(view, R.id.dialog_time_5, "field 'dialogTime5'");
    view = finder.findRequiredView(source, R.id.dialog_time_6, "field 'dialogTime6'");
    target.dialogTime6 = finder.castView(view, R.id.dialog_time_6, "field 'dialogTime6'");
    // Click targets are the row ids such as dialog_alarm_close, not the *_icon ids bound above, so
    // a tap anywhere on a row triggers its handler while the icon inside only shows the selection.
    view = finder.findRequiredView(source, R.id.dialog_alarm_close, "method 'clickClose'");
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap calls clickClose,
    // and so the alarm listener, only once; doClick ignores the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickClose();
      }
    });
    // The six timed rows follow the same pattern, each row id paired with its matching clickNN
    // method, e.g. dialog_alarm_45 calls click45.
    view = finder.findRequiredView(source, R.id.dialog_alarm_10, "method 'click10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click10();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alarm_20, "method 'click20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click20();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alarm_30, "method 'click30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click30();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alarm_45, "method 'click45'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click45();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alarm_60, "method 'click60'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click60();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alarm_90, "method 'click90'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click90();
      }
    });
  }

  /**
   * Only the sixteen view fields are nulled; the click listeners set in bind stay attached to
   * their views. Once this runs, initView or any click method would find null fields.
   */
  @Override public void unbind(T target) {
    target.dialogAlarmCloseIcon = null;
    target.dialogAlarm10Icon = null;
    target.dialogAlarm20Icon = null;
    target.dialogAlarm30Icon = null;
    target.dialogAlarm45Icon = null;
    target.dialogAlarm60Icon = null;
    target.dialogAlarm90Icon = null;
    target.dialogTimeTitle = null;
    target.dialogLeftTimeTxt = null;
    target.dialogTime0 = null;
    target.dialogTime1 = null;
    target.dialogTime2 = null;
    target.dialogTime3 = null;
    target.dialogTime4 = null;
    target.dialogTime5 = null;
    target.dialogTime6 = null;
  }
}
