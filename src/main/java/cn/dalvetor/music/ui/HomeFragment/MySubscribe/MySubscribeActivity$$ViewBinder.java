/*
 * Binds MySubscribeActivity's tab strip, pager, bottom play bar container and toolbar title by
 * resource id. It also wires the toolbar's left button to back(). unbind clears the four fields
 * but does not remove that click listener.
 */
package cn.dalvetor.music.ui.HomeFragment.MySubscribe;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class MySubscribeActivity$$ViewBinder<T extends MySubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = (TabLayout) finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = (View) finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = (RTLViewPager) finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    view = (View) finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = (View) finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = (TextView) finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    // The left toolbar button has no field and is looked up only to attach the listener.
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handled.
    view = (View) finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
    target.playingBottomPlayBar = null;
    target.normalAlphaToolbarTitle = null;
  }
}
