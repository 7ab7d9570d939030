/*
 * Looks up the three views a VideoNormalFragment needs in its inflated layout and stores them in
 * the fragment's fields, then clears them again on unbind. findRequiredView makes bind fail at
 * once if the layout lacks any of the ids, and castView checks each view's type against its field.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class VideoNormalFragment$$ViewBinder<T extends VideoNormalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.mv_swipe, "field 'mvSwipe'");
        target.mvSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.mv_swipe, "field 'mvSwipe'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops references to the old view hierarchy while the fragment object
        // itself may live on.
        target.homeFgFindList = null;
        target.mvSwipe = null;
        target.noData = null;
    }
}
