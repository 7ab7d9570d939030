/*
 * Wires FindFragment's tab strip and pager to its layout. bind finds each view by id in the
 * source, casts it and stores it in the target's field. unbind nulls both fields so no view
 * outlives the destroyed view tree.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = (TabLayout) finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = (RTLViewPager) finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
  }

  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
  }
}
