/*
 * Connects a FindRecomendFragment's list and swipe-refresh fields to the views with matching ids
 * in its layout, and clears them again on unbind. ButterKnife runs bind after the layout is
 * inflated. Both lookups are required, so a layout missing either id fails with an error that
 * names the field.
 */
package cn.dalvetor.music.ui.HomeFragment.FindFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FindRecomendFragment$$ViewBinder<T extends FindRecomendFragment> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field \'homeFgFindList\'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field \'homeFgFindList\'");
        view = (View) finder.findRequiredView(source, R.id.home_swipe, "field \'homeSwipe\'");
        target.homeSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.home_swipe, "field \'homeSwipe\'");
    }

    /**
     * Only the two field references are cleared; the views themselves are left as they are.
     */
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.homeSwipe = null;
    }
}
