/*
 * Connects HomeSingerActivity to its layout. bind looks up each required view by id, casts it to
 * the field's type and stores it on the target, and it wires the toolbar's left button to
 * target.back(). unbind later clears those fields. The activity calls bind from onCreate through
 * ButterKnife.bind(this), so every field is set before initView runs.
 */
package cn.dalvetor.music.ui.Home.HomeSinger;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

/**
 * T is bounded by HomeSingerActivity so the assignments below can reach that activity's
 * package-private view fields.
 */
public class HomeSingerActivity$$ViewBinder<T extends HomeSingerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view, failing with the quoted field description when the
    // id is absent from the layout. It then casts the view to the field's declared type, so a view
    // of another type fails at the cast.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.home_list_tab, "field 'homeListTab'");
    target.homeListTab = (TabLayout) finder.castView(view, R.id.home_list_tab, "field 'homeListTab'");
    view = finder.findRequiredView(source, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    target.homeSingerViewpager = (RTLViewPager) finder.castView(view, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    view = finder.findRequiredView(source, R.id.home_list_top_thumb, "field 'homeListTopThumb'");
    target.homeListTopThumb = (ImageView) finder.castView(view, R.id.home_list_top_thumb, "field 'homeListTopThumb'");
    view = finder.findRequiredView(source, R.id.home_list_top_Title, "field 'homeListTopTitle'");
    target.homeListTopTitle = (TextView) finder.castView(view, R.id.home_list_top_Title, "field 'homeListTopTitle'");
    view = finder.findRequiredView(source, R.id.home_list_expand_icon, "field 'homeListExpandIcon'");
    target.homeListExpandIcon = (ImageView) finder.castView(view, R.id.home_list_expand_icon, "field 'homeListExpandIcon'");
    view = finder.findRequiredView(source, R.id.home_list_top_singer, "field 'homeListTopSinger'");
    target.homeListTopSinger = (TextView) finder.castView(view, R.id.home_list_top_singer, "field 'homeListTopSinger'");
    view = finder.findRequiredView(source, R.id.home_list_top_desc, "field 'homeListTopDesc'");
    target.homeListTopDesc = (TextView) finder.castView(view, R.id.home_list_top_desc, "field 'homeListTopDesc'");
    view = finder.findRequiredView(source, R.id.home_list_top_bg, "field 'homeListTopBg'");
    target.homeListTopBg = (ImageView) finder.castView(view, R.id.home_list_top_bg, "field 'homeListTopBg'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    // The left toolbar view is looked up only to attach its click handler and is not kept in any
    // field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls the ten view fields set by bind; the click listener stays attached to its view.
   */
  @Override
  public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.homeListTab = null;
    target.homeSingerViewpager = null;
    target.homeListTopThumb = null;
    target.homeListTopTitle = null;
    target.homeListExpandIcon = null;
    target.homeListTopSinger = null;
    target.homeListTopDesc = null;
    target.homeListTopBg = null;
    target.playingBottomPlayBar = null;
  }
}
