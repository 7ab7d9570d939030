/*
 * Connects the video screen's title, tab bar and pager to VideoMvActivity fields by id, casting
 * each to its widget type. Clicks on the left toolbar button go through a debounced listener to
 * back(). unbind nulls the three fields and leaves the click listener in place.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class VideoMvActivity$$ViewBinder<T extends VideoMvActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view of another type, stops binding with an error naming the quoted
        // field.
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
        target.fgFindTab = (TabLayout) finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
        view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        target.fgFindViewpager = (RTLViewPager) finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        // The left button is not kept in a field; the view variable is reused only to attach the
        // listener.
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
        target.normalToolbarTitle = null;
        target.fgFindTab = null;
        target.fgFindViewpager = null;
    }
}
