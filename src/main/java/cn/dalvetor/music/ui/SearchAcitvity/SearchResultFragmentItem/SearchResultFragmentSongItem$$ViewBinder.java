/*
 * Binds the fragment's results RecyclerView: bind looks up home_fg_find_list in the source view
 * and casts it into homeFgFindList, and unbind clears that field again.
 */
package cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchResultFragmentSongItem$$ViewBinder<T extends cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem.SearchResultFragmentSongItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind(this) in the fragment's onDestroyView ends up here, so the fragment stops
    // holding the destroyed view.
    target.homeFgFindList = null;
  }
}
