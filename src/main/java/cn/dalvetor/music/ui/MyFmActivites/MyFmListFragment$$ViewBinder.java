/*
 * Binds the list fragment's RecyclerView, empty-state layout and empty-state text by id through
 * ButterKnife, failing if any is missing. unbind nulls all three so the fragment drops its view
 * references when ButterKnife.unbind runs in onDestroyView.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class MyFmListFragment$$ViewBinder<T extends MyFmListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
        target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.noData = null;
        target.noDataTxt = null;
    }
}
