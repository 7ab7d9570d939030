/*
 * Copies the home_fg_find_list view from the inflated layout into the fragment's homeFgFindList
 * field on bind, and sets that field to null on unbind.
 */
package cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchResultFragmentListItem$$ViewBinder<T extends SearchResultFragmentListItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, using the given field description, if the layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
    }
}
