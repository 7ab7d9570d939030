/*
 * Binds the three views a PublishedOtherFragment needs from its inflated layout and releases them
 * again. bind looks up each id as a required view, so a layout without one of them fails with the
 * quoted field description, then casts it to the field's type. unbind sets the same three fields
 * back to null.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishedOtherFragment$$ViewBinder<T extends PublishedOtherFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
        target.listSwipe = finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's hold on the old view tree; checkData in the
        // fragment tests noData for null because of this.
        target.homeFgFindList = null;
        target.listSwipe = null;
        target.noData = null;
    }
}
