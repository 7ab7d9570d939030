/*
 * Looks up the fragment's list, swipe layout and empty-state panel by resource id in the given
 * source and stores them in the fragment's fields. Unbind sets those same three fields back to
 * null, so the fragment keeps no view references once its view is gone.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishedMusicAlbumFragment$$ViewBinder<T extends PublishedMusicAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup uses the required form, so a layout missing any of these ids fails at
        // binding time instead of leaving a null field behind.
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
        target.listSwipe = finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.listSwipe = null;
        target.noData = null;
    }
}
