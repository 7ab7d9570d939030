/*
 * Fills the three view fields of a HomeSingerFragMv from its inflated layout and clears them
 * again. bind looks each view up by id through the Finder's required lookup, which fails if the id
 * is absent, then casts it to the field's type. unbind sets the same fields to null, so the
 * fragment holds no view references once its view is torn down.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HomeSingerFragMv$$ViewBinder<T extends HomeSingerFragMv> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = (View) finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
        target.findSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
        view = (View) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        // After these are nulled, HomeSingerFragMv.getSingerMv sees a null noData and skips its
        // empty-view update.
        target.homeFgFindList = null;
        target.findSwipe = null;
        target.noData = null;
    }
}
