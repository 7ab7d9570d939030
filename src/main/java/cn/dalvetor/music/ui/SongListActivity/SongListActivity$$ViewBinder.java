/*
 * Wires the song-list screen's views into a SongListActivity instance. bind looks up each of
 * twelve views in source by resource id through the Finder, casts it to its field's type and
 * stores it on the target. It also attaches debounced click listeners to three of them, which call
 * onCancle, onSellcetAll and back. unbind sets the same twelve fields back to null, so it belongs
 * after bind, once the target no longer needs its views.
 */
package cn.dalvetor.music.ui.SongListActivity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class SongListActivity$$ViewBinder<T extends cn.dalvetor.music.ui.SongListActivity.SongListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a description naming the field, and the method where one is bound. A
   * missing or wrongly typed view then fails with a message pointing at that member rather than at
   * a bare id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
    target.barTop = (ImageView) finder.castView(view, R.id.bar_top, "field 'barTop'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (Toolbar) finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = (TextView) finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    // One lookup serves both the field and the click handler, so the listener below is set on the
    // same view that castView stores in toolbarCancle.
    view = finder.findRequiredView(source, R.id.toolbar_cancle, "field 'toolbarCancle' and method 'onCancle'");
    target.toolbarCancle = (TextView) finder.castView(view, R.id.toolbar_cancle, "field 'toolbarCancle'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps are collapsed before doClick reaches the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancle();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_sellect_all, "field 'toolbarSellectAll' and method 'onSellcetAll'");
    target.toolbarSellectAll = (TextView) finder.castView(view, R.id.toolbar_sellect_all, "field 'toolbarSellectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSellcetAll();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = (ImageView) finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = (CoordinatorLayout) finder.castView(view, R.id.rootview, "field 'rootview'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = (TextView) finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    target.normalToolbarRight = (ImageView) finder.castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
  }

  /**
   * Clearing every field bound above lets the target drop its references to the view hierarchy.
   * The click listeners set in bind stay on their views, since nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.barTop = null;
    target.bar = null;
    target.normalAlphaToolbarTitle = null;
    target.toolbarCancle = null;
    target.toolbarSellectAll = null;
    target.normalToolbarLeft = null;
    target.rootview = null;
    target.playingBottomPlayBar = null;
    target.noData = null;
    target.noDataTxt = null;
    target.normalToolbarRight = null;
  }
}
