/*
 * ButterKnife view binder that fills DownLoadFinishedFragment's tab strip and pager fields from
 * the bound view and sets them back to null on unbind. Both lookups are required, so a layout
 * lacking either id fails at bind time, and castView turns each found view into a TabLayout or
 * RTLViewPager.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class DownLoadFinishedFragment$$ViewBinder<T extends DownLoadFinishedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = (TabLayout) finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = (View) finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = (RTLViewPager) finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
  }

  @Override public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
  }
}
