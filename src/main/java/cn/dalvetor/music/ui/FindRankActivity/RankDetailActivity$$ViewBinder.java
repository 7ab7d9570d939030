/*
 * Connects the rank detail screen's view fields to the views in its inflated layout, and later
 * lets go of them. bind looks up each view by id through the finder, casts it to the field's type
 * and stores it on the target. Three of the views also get click listeners that call the
 * activity's onCancle, onSellcetAll and back. unbind nulls the same ten fields, and bind must run
 * before any code reads them.
 */
package cn.dalvetor.music.ui.FindRankActivity;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

/**
 * The type parameter lets one binder fill any RankDetailActivity or subclass, since the fields are
 * reached through T.
 */
public class RankDetailActivity$$ViewBinder<T extends cn.dalvetor.music.ui.FindRankActivity.RankDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view that must exist, failing with the quoted description if the id is
    // missing from the layout, then casts it to the declared field type.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
    target.barTop = finder.castView(view, R.id.bar_top, "field 'barTop'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_cancle, "field 'toolbarCancle' and method 'onCancle'");
    target.toolbarCancle = finder.castView(view, R.id.toolbar_cancle, "field 'toolbarCancle'");
    // A debouncing listener drops rapid repeat taps, so one burst of taps runs onCancle once; the
    // clicked view argument is ignored.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancle();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_sellect_all, "field 'toolbarSellectAll' and method 'onSellcetAll'");
    target.toolbarSellectAll = finder.castView(view, R.id.toolbar_sellect_all, "field 'toolbarSellectAll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSellcetAll();
        }
      });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar, "field 'normalAlphaToolbar'");
    target.normalAlphaToolbar = finder.castView(view, R.id.normal_alpha_toolbar, "field 'normalAlphaToolbar'");
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
  }

  /**
   * Nulls the ten fields that bind set; the click listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.barTop = null;
    target.bar = null;
    target.normalAlphaToolbarTitle = null;
    target.toolbarCancle = null;
    target.toolbarSellectAll = null;
    target.normalToolbarLeft = null;
    target.normalAlphaToolbar = null;
    target.rootview = null;
    target.playingBottomPlayBar = null;
  }
}
