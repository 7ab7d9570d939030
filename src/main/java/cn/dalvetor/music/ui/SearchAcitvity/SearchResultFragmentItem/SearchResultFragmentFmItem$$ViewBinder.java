/*
 * Binds the fragment's homeFgFindList field to the R.id.home_fg_find_list view of the inflated
 * layout, failing if that view is absent, and sets the field back to null on unbind.
 */
package cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchResultFragmentFmItem$$ViewBinder<T extends SearchResultFragmentFmItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
  }
}
