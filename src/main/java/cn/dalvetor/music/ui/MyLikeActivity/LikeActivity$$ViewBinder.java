/*
 * Binds the seven views that LikeActivity marks with @Bind to its fields, and wires three of them
 * to its click methods. bind finds each required view by id in the source, casts it to the field's
 * declared type and stores it on the target. The back, cancel and select-all views also get click
 * listeners that call back(), cancle() and selectAll(). unbind sets the same seven fields back to
 * null.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class LikeActivity$$ViewBinder<T extends cn.dalvetor.music.ui.MyLikeActivity.LikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife reports if this id is absent
    // from the layout or has the wrong type.
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    // One view serves both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click has
    // been reset on the main loop, so a quick double tap calls back() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.like_toolbar_cancle, "field 'likeToolbarCancle' and method 'cancle'");
    target.likeToolbarCancle = finder.castView(view, R.id.like_toolbar_cancle, "field 'likeToolbarCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.cancle();
        }
      });
    view = finder.findRequiredView(source, R.id.like_toolbar_sellect_all, "field 'likeToolbarSellectAll' and method 'selectAll'");
    target.likeToolbarSellectAll = finder.castView(view, R.id.like_toolbar_sellect_all, "field 'likeToolbarSellectAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.selectAll();
        }
      });
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
    target.normalToolbarLeft = null;
    target.likeToolbarCancle = null;
    target.likeToolbarSellectAll = null;
    target.playingBottomPlayBar = null;
    target.normalAlphaToolbarTitle = null;
  }
}
