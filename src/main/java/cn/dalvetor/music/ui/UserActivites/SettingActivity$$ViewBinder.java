/*
 * Connects SettingActivity to its layout: bind looks up four views by resource id and stores them
 * in the activity's fields, then gives seven other views click listeners that call the activity's
 * handler methods. Both steps write straight to the target's package-visible members, so those
 * fields and methods cannot be private. The description string passed with each lookup names the
 * field or method, for the error raised when the view is missing. unbind only resets the four
 * fields, and the click listeners stay attached to their views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for every lookup, because each view is needed only long
   * enough to cast it or attach its listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_setting_internet, "field 'actSettingInternet'");
    target.actSettingInternet = (SwitchCompat) finder.castView(view, R.id.act_setting_internet, "field 'actSettingInternet'");
    view = finder.findRequiredView(source, R.id.act_setting_txt, "field 'actSettingTxt'");
    target.actSettingTxt = (TextView) finder.castView(view, R.id.act_setting_txt, "field 'actSettingTxt'");
    view = finder.findRequiredView(source, R.id.act_setting_cache_size, "field 'actSettingCacheSize'");
    target.actSettingCacheSize = (TextView) finder.castView(view, R.id.act_setting_cache_size, "field 'actSettingCacheSize'");
    // Each handler is wrapped in a DebouncingOnClickListener, so a burst of rapid taps produces
    // one handler call instead of several.
    view = finder.findRequiredView(source, R.id.act_setting_about_us, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.act_setting_choice_lang, "method 'choiceLang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceLang();
      }
    });
    view = finder.findRequiredView(source, R.id.act_setting_account_switch, "method 'accountSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accountSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.act_setting_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.act_setting_share_app, "method 'shareApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareApp();
      }
    });
    view = finder.findRequiredView(source, R.id.act_setting_advice, "method 'advice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.advice();
      }
    });
  }

  /**
   * Nulling the fields lets the views be released once the activity is gone, and the handlers are
   * left in place.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actSettingInternet = null;
    target.actSettingTxt = null;
    target.actSettingCacheSize = null;
  }
}
