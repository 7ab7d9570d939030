/*
 * Binds the hot-video fragment's list and swipe layout from the fragment's root view by id and
 * casts them to their widget types. unbind sets both fields to null and is reached through
 * ButterKnife.unbind in the fragment's onDestroyView.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class VideoHotRecomdFragment$$ViewBinder<T extends VideoHotRecomdFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Either lookup fails if its id is missing from the inflated layout.
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.mv_swipe, "field 'mvSwipe'");
        target.mvSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.mv_swipe, "field 'mvSwipe'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.mvSwipe = null;
    }
}
