/*
 * ButterKnife binder for DownLoadingFragment: bind finds the tab layout and the pager by id, fails
 * if either is missing, casts them and assigns them to the fragment. unbind sets both fields back
 * to null.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class DownLoadingFragment$$ViewBinder<T extends DownLoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
  }

  /**
   * Called from ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
  }
}
