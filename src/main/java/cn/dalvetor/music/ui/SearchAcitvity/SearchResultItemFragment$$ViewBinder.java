/*
 * Connects a SearchResultItemFragment to its inflated layout. bind looks up the result list and
 * the empty-state view by id through ButterKnife's finder, which fails if either id is missing,
 * and casts each into the target's field. unbind sets both fields back to null.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchResultItemFragment$$ViewBinder<T extends SearchResultItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
  }
}
