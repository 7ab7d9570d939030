/*
 * Binds the detail screen's view fields to layout views found by id, and attaches debounced click
 * listeners to five toolbar controls. bind looks up each required view in the source, casts it to
 * the field's declared type and assigns it to the target. Each description string names the field,
 * and the method where there is one, so a missing view fails with a message that names it. The
 * click listeners forward to back, shareFm, manageAll, cancle and selectAll on the target. unbind
 * sets every field that bind assigned back to null.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class FmDetailActivity$$ViewBinder<T extends FmDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup, so each lookup-and-cast pair must come before the
   * next findRequiredView call.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_flex, "field 'toolbarFlex'");
    target.toolbarFlex = finder.castView(view, R.id.toolbar_flex, "field 'toolbarFlex'");
    view = finder.findRequiredView(source, R.id.act_fm_detail_list, "field 'actFmDetailList'");
    target.actFmDetailList = finder.castView(view, R.id.act_fm_detail_list, "field 'actFmDetailList'");
    view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
    target.barTop = finder.castView(view, R.id.bar_top, "field 'barTop'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    // Where a field also has a click method, the view found here serves both. The cast fills the
    // field and the listener below is set on the same view.
    view = finder.findRequiredView(source, R.id.normal_toolbar_fm_left, "field 'normalToolbarFmLeft' and method 'back'");
    target.normalToolbarFmLeft = finder.castView(view, R.id.normal_toolbar_fm_left, "field 'normalToolbarFmLeft'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the next frame,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_share, "field 'normalToolbarShare' and method 'shareFm'");
    target.normalToolbarShare = finder.castView(view, R.id.normal_toolbar_share, "field 'normalToolbarShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFm();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_manage, "field 'normalToolbarManage' and method 'manageAll'");
    target.normalToolbarManage = finder.castView(view, R.id.normal_toolbar_manage, "field 'normalToolbarManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageAll();
      }
    });
    // The field and the handler share the name cancle, but one is the TextView and the other is
    // the activity method.
    view = finder.findRequiredView(source, R.id.toolbar_cancle, "field 'cancle' and method 'cancle'");
    target.cancle = finder.castView(view, R.id.toolbar_cancle, "field 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_sellect_all, "field 'sellectAll' and method 'selectAll'");
    target.sellectAll = finder.castView(view, R.id.toolbar_sellect_all, "field 'sellectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
  }

  /**
   * Only fields are cleared here. The click listeners stay on the views and still hold the target
   * until the views are gone.
   */
  @Override
  public void unbind(T target) {
    target.toolbarFlex = null;
    target.actFmDetailList = null;
    target.barTop = null;
    target.normalAlphaToolbarTitle = null;
    target.bar = null;
    target.playingBottomPlayBar = null;
    target.noData = null;
    target.noDataTxt = null;
    target.normalToolbarFmLeft = null;
    target.normalToolbarShare = null;
    target.normalToolbarManage = null;
    target.cancle = null;
    target.sellectAll = null;
  }
}
