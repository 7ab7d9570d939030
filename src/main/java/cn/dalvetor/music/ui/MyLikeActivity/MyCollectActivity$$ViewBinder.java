/*
 * Attaches the collection screen's views to MyCollectActivity's fields by id and wires three of
 * them to activity methods: the left toolbar icon to back, the cancel text to cancle and the
 * select-all text to selectAll. findRequiredView fails when an id is missing, so every bound id
 * must exist in the activity's layout. unbind clears all seven field references.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = (TabLayout) finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = (RTLViewPager) finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = (ImageView) finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, then forwards to the target's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.like_toolbar_cancle, "field 'likeToolbarCancle' and method 'cancle'");
    target.likeToolbarCancle = (TextView) finder.castView(view, R.id.like_toolbar_cancle, "field 'likeToolbarCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    // The description names both the field and the method, so a missing view reports which binding
    // failed.
    view = finder.findRequiredView(source, R.id.like_toolbar_sellect_all, "field 'likeToolbarSellectAll' and method 'selectAll'");
    target.likeToolbarSellectAll = (TextView) finder.castView(view, R.id.like_toolbar_sellect_all, "field 'likeToolbarSellectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
    target.normalAlphaToolbarTitle = (TextView) finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
  }

  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
    target.normalToolbarLeft = null;
    target.likeToolbarCancle = null;
    target.likeToolbarSellectAll = null;
    target.playingBottomPlayBar = null;
    target.normalAlphaToolbarTitle = null;
  }
}
