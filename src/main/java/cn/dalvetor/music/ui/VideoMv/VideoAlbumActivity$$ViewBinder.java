/*
 * Wires the album screen's views and toolbar clicks into a VideoAlbumActivity instance. bind looks
 * up each required view in the source by resource id, casts it to the field's widget type and
 * stores it on the target. It then attaches debounced click listeners that call the target's share
 * and back methods. unbind clears the six view fields, while the two click listeners stay on their
 * views.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class VideoAlbumActivity$$ViewBinder<T extends VideoAlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the source,
        // so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
        target.normalAlphaToolbarTitle = (TextView) finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
        view = finder.findRequiredView(source, R.id.bar_top, "field 'barTop'");
        target.barTop = (ImageView) finder.castView(view, R.id.bar_top, "field 'barTop'");
        view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
        target.bar = (Toolbar) finder.castView(view, R.id.bar, "field 'bar'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
        target.findSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
        // The same view variable is reused here: the right toolbar button is looked up only to
        // receive a listener and is not stored on the target.
        view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'share'");
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // fast double tap calls share once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.share();
            }
        });
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the target's methods stay attached to the views through the
        // listeners.
        target.homeFgFindList = null;
        target.normalAlphaToolbarTitle = null;
        target.barTop = null;
        target.bar = null;
        target.noData = null;
        target.findSwipe = null;
    }
}
