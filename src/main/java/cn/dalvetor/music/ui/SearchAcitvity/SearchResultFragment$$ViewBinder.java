/*
 * Binds SearchResultFragment's tab strip, view pager, empty-state container and empty-state text
 * from the inflated root given as source, and fails when any id is missing. noData is stored as a
 * plain View without a cast. unbind clears all four fields.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchResultFragment$$ViewBinder<T extends cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = view;
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
  }

  @Override public void unbind(T target) {
    target.fgFindTab = null;
    target.fgFindViewpager = null;
    target.noData = null;
    target.noDataTxt = null;
  }
}
