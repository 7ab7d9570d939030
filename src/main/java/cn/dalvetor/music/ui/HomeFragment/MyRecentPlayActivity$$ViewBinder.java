/*
 * Binds the recent-play screen's views to its fields and wires its two toolbar clicks, following
 * ButterKnife's ViewBinder contract. bind looks up each required view by id in the source, casts
 * it to the field's type and stores it on the target. The right toolbar icon is stored and also
 * given a click handler that calls remove. The left icon only gets a handler that calls back.
 * unbind nulls the five stored fields but does not remove the click listeners.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class MyRecentPlayActivity$$ViewBinder<T extends MyRecentPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is missing from
        // the inflated layout, so a layout without this id fails at bind time and not later.
        view = finder.findRequiredView(source, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
        target.normalAlphaToolbarTitle = finder.castView(view, R.id.normal_alpha_toolbar_title, "field 'normalAlphaToolbarTitle'");
        view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
        target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
        view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
        target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
        view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight' and method 'remove'");
        target.normalToolbarRight = finder.castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // remove once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.remove();
            }
        });
        // No field is kept for the left icon, only its handler, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override public void unbind(T target) {
        target.normalAlphaToolbarTitle = null;
        target.fgFindViewpager = null;
        target.fgFindTab = null;
        target.playingBottomPlayBar = null;
        target.normalToolbarRight = null;
    }
}
