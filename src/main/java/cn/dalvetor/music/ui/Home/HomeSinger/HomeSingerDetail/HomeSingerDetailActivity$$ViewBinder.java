/*
 * Connects the singer detail activity to its layout. bind looks up twelve views by id and stores
 * each in the matching activity field. It also attaches debounced click handlers that call
 * subscribeSinger, share and back. unbind nulls those twelve fields so the activity no longer
 * holds the views.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class HomeSingerDetailActivity$$ViewBinder<T extends HomeSingerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the quoted description if the id is absent, so
    // a layout missing any of these ids stops binding at that view. castView then casts the view
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    target.homeSingerViewpager = finder.castView(view, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'homeListTab'");
    target.homeListTab = finder.castView(view, R.id.fg_find_tab, "field 'homeListTab'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_singer_detail_bg, "field 'actSingerDetailBg'");
    target.actSingerDetailBg = finder.castView(view, R.id.act_singer_detail_bg, "field 'actSingerDetailBg'");
    view = finder.findRequiredView(source, R.id.act_singer_detail_name, "field 'actSingerDetailName'");
    target.actSingerDetailName = finder.castView(view, R.id.act_singer_detail_name, "field 'actSingerDetailName'");
    view = finder.findRequiredView(source, R.id.act_singer_detail_fans, "field 'actSingerDetailFans'");
    target.actSingerDetailFans = finder.castView(view, R.id.act_singer_detail_fans, "field 'actSingerDetailFans'");
    // The subscribe image is both a bound field and a click target, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.act_singer_detail_subscribe, "field 'actSingerDetailSubscribe' and method 'subscribeSinger'");
    target.actSingerDetailSubscribe = finder.castView(view, R.id.act_singer_detail_subscribe, "field 'actSingerDetailSubscribe'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to the
    // activity. target is final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeSinger();
      }
    });
    view = finder.findRequiredView(source, R.id.act_singer_detail_app_bar, "field 'actSingerDetailAppBar'");
    target.actSingerDetailAppBar = finder.castView(view, R.id.act_singer_detail_app_bar, "field 'actSingerDetailAppBar'");
    view = finder.findRequiredView(source, R.id.singer_detail_appbar_content, "field 'singerDetailAppbarContent'");
    target.singerDetailAppbarContent = finder.castView(view, R.id.singer_detail_appbar_content, "field 'singerDetailAppbarContent'");
    view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
    target.barTop = finder.castView(view, R.id.bar_top, "field 'barTop'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    // The share and back buttons only get listeners and no field keeps them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the three click listeners stay attached to their views.
    target.homeSingerViewpager = null;
    target.homeListTab = null;
    target.normalAlphaToolbarTitle = null;
    target.actSingerDetailBg = null;
    target.actSingerDetailName = null;
    target.actSingerDetailFans = null;
    target.actSingerDetailSubscribe = null;
    target.actSingerDetailAppBar = null;
    target.singerDetailAppbarContent = null;
    target.barTop = null;
    target.bar = null;
    target.playingBottomPlayBar = null;
  }
}
