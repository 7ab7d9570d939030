/*
 * Connects AlbumDetailActivity to its layout for ButterKnife. bind looks up each required view in
 * source through the finder, casts it to the field's widget type and stores it on the target. It
 * also attaches debounced click listeners that forward to the activity's handler methods. unbind
 * clears the eight fields that bind set.
 */
package cn.dalvetor.music.ui.Home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks this id,
    // so the layout and the @Bind fields must stay in step. castView reuses the same description
    // when the view is not the expected widget type.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
    target.barTop = (ImageView) finder.castView(view, R.id.bar_top, "field 'barTop'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = (TextView) finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (Toolbar) finder.castView(view, R.id.bar, "field 'bar'");
    // This view feeds both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.toolbar_cancle, "field 'toolbarCancle' and method 'onCancle'");
    target.toolbarCancle = (TextView) finder.castView(view, R.id.toolbar_cancle, "field 'toolbarCancle'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap runs onCancle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancle();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_sellect_all, "field 'toolbarSellectAll' and method 'onSellcetAll'");
    target.toolbarSellectAll = (TextView) finder.castView(view, R.id.toolbar_sellect_all, "field 'toolbarSellectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellcetAll();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = (ImageView) finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The right toolbar button has no field and is looked up only to attach the share handler,
    // which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views and still hold
   * the captured target.
   */
  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.playingBottomPlayBar = null;
    target.barTop = null;
    target.normalAlphaToolbarTitle = null;
    target.bar = null;
    target.toolbarCancle = null;
    target.toolbarSellectAll = null;
    target.normalToolbarLeft = null;
  }
}
