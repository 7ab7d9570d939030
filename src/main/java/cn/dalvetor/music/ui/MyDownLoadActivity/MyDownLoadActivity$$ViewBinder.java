/*
 * Connects MyDownLoadActivity to its layout. bind stores the tab layout, pager, three toolbar
 * views and the bottom play bar container in the activity's fields. It gives the back, cancel and
 * select-all toolbar views debounced click listeners that call back, cancle and selectAll. unbind
 * nulls all six fields and leaves the listeners in place.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MyDownLoadActivity$$ViewBinder<T extends MyDownLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    // The description names both the field and the method, because this view is stored and also
    // given a click listener; a missing id fails with that text.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.download_toolbar_cancle, "field 'normalToolbarCancle' and method 'cancle'");
    target.normalToolbarCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    view = finder.findRequiredView(source, R.id.download_toolbar_sellect_all, "field 'normalToolbarSelectAll' and method 'selectAll'");
    target.normalToolbarSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'frameBottomPlayBar'");
    target.frameBottomPlayBar = view;
  }

  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
    target.normalToolbarLeft = null;
    target.normalToolbarCancle = null;
    target.normalToolbarSelectAll = null;
    target.frameBottomPlayBar = null;
  }
}
