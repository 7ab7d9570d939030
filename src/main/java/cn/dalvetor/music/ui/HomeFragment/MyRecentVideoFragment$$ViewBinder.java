/*
 * Binds the recent-video fragment's list, empty-state layout and swipe container to its fields by
 * id, failing at bind time if any is missing from the inflated view. unbind nulls all three, which
 * the fragment relies on when results arrive after its view is gone.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyRecentVideoFragment$$ViewBinder<T extends MyRecentVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
        target.listSwipe = finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
    }

    @Override public void unbind(T target) {
        target.homeFgFindList = null;
        target.noData = null;
        target.listSwipe = null;
    }
}
