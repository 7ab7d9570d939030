/*
 * Copies three views from the inflated fragment layout into the fragment's fields, and clears them
 * again. bind resolves each id through the finder and casts the view to the field's type. unbind
 * sets the same fields back to null so the fragment stops holding the old views.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class MyFmLocalListFragment$$ViewBinder<T extends MyFmLocalListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent, so a layout
        // without any of these ids breaks binding at once.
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
