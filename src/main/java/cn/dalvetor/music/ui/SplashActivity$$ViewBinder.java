/*
 * Looks up the splash pager and its two buttons in the source, stores them in the SplashActivity
 * fields, and wires each button to its click handler; unbind clears the same three fields.
 */
package cn.dalvetor.music.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_viewpager, "field 'splashViewpager'");
    target.splashViewpager = finder.castView(view, R.id.splash_viewpager, "field 'splashViewpager'");
    view = finder.findRequiredView(source, R.id.splash_btn1, "field 'splashBtn1' and method 'toZhAd'");
    target.splashBtn1 = finder.castView(view, R.id.splash_btn1, "field 'splashBtn1'");
    // The debouncing listener ignores a click that arrives too soon after the previous one, so one
    // tap cannot run toZhAd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toZhAd();
      }
    });
    view = finder.findRequiredView(source, R.id.splash_btn2, "field 'splashBtn2' and method 'toUgAdd'");
    target.splashBtn2 = finder.castView(view, R.id.splash_btn2, "field 'splashBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUgAdd();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the target from holding views after unbind.
    target.splashViewpager = null;
    target.splashBtn1 = null;
    target.splashBtn2 = null;
  }
}
