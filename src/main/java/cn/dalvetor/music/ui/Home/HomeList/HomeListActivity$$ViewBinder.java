/*
 * Connects HomeListActivity's bound view fields and its back() click handler to the views of the
 * inflated layout, and clears those fields again on unbind. bind looks each view up by resource id
 * with findRequiredView, casts it to the field's declared type and stores it on the target. The
 * quoted text names the field or method so a missing view can be reported against it.
 */
package cn.dalvetor.music.ui.Home.HomeList;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class HomeListActivity$$ViewBinder<T extends HomeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here instead of leaving the field
    // null; the layout must contain all ten field ids plus the toolbar's left view.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.home_list_tab, "field 'homeListTab'");
    target.homeListTab = finder.castView(view, R.id.home_list_tab, "field 'homeListTab'");
    view = finder.findRequiredView(source, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    target.homeSingerViewpager = finder.castView(view, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    view = finder.findRequiredView(source, R.id.home_list_app_bar, "field 'homeListAppBar'");
    target.homeListAppBar = finder.castView(view, R.id.home_list_app_bar, "field 'homeListAppBar'");
    view = finder.findRequiredView(source, R.id.home_list_top_bg, "field 'homeListTopBg'");
    target.homeListTopBg = finder.castView(view, R.id.home_list_top_bg, "field 'homeListTopBg'");
    view = finder.findRequiredView(source, R.id.home_list_top_thumb, "field 'homeListTopThumb'");
    target.homeListTopThumb = finder.castView(view, R.id.home_list_top_thumb, "field 'homeListTopThumb'");
    view = finder.findRequiredView(source, R.id.home_list_top_Title, "field 'homeListTopTitle'");
    target.homeListTopTitle = finder.castView(view, R.id.home_list_top_Title, "field 'homeListTopTitle'");
    view = finder.findRequiredView(source, R.id.home_list_top_singer, "field 'homeListTopSinger'");
    target.homeListTopSinger = finder.castView(view, R.id.home_list_top_singer, "field 'homeListTopSinger'");
    view = finder.findRequiredView(source, R.id.home_list_top_desc, "field 'homeListTopDesc'");
    target.homeListTopDesc = finder.castView(view, R.id.home_list_top_desc, "field 'homeListTopDesc'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    // The toolbar's left view is not stored in a field; it only gets a listener.
    // DebouncingOnClickListener ignores clicks that follow too closely after one it has accepted,
    // so rapid taps call back() once.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same ten fields that bind filled so the activity stops referencing the
    // views; the click listener on the back view is left in place.
    target.normalToolbarTitle = null;
    target.homeListTab = null;
    target.homeSingerViewpager = null;
    target.homeListAppBar = null;
    target.homeListTopBg = null;
    target.homeListTopThumb = null;
    target.homeListTopTitle = null;
    target.homeListTopSinger = null;
    target.homeListTopDesc = null;
    target.playingBottomPlayBar = null;
  }
}
