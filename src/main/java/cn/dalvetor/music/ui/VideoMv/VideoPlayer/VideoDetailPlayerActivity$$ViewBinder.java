/*
 * Wires a VideoDetailPlayerActivity's layout views into its fields during bind and clears those
 * fields during unbind. ButterKnife's Finder looks up each view by id in the source and casts it
 * to the field's type. The buy button also gets a click listener that calls the activity's
 * videoBuy method. bind must run after the content view is set so the ids resolve, and unbind
 * drops the references once the activity is torn down.
 */
package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class VideoDetailPlayerActivity$$ViewBinder<T extends VideoDetailPlayerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws with its description string if the id is absent, so every
     * one of these six ids must exist in the layout behind source.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_player, "field 'detailPlayer'");
        target.detailPlayer = finder.castView(view, R.id.detail_player, "field 'detailPlayer'");
        view = finder.findRequiredView(source, R.id.home_list_tab, "field 'homeListTab'");
        target.homeListTab = finder.castView(view, R.id.home_list_tab, "field 'homeListTab'");
        view = finder.findRequiredView(source, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
        target.homeSingerViewpager = finder.castView(view, R.id.home_singer_viewpager, "field 'homeSingerViewpager'");
        view = finder.findRequiredView(source, R.id.video_price_container, "field 'videoPriceContainer'");
        target.videoPriceContainer = finder.castView(view, R.id.video_price_container, "field 'videoPriceContainer'");
        view = finder.findRequiredView(source, R.id.video_buy, "field 'videoBuy' and method 'videoBuy'");
        target.videoBuy = finder.castView(view, R.id.video_buy, "field 'videoBuy'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // dispatched, so a quick double tap on the buy button reaches videoBuy once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.videoBuy();
                }
            });
        view = finder.findRequiredView(source, R.id.video_price_tips, "field 'videoPriceTips'");
        target.videoPriceTips = finder.castView(view, R.id.video_price_tips, "field 'videoPriceTips'");
    }

    /**
     * Only the field references are cleared; the listener set in bind stays attached to the button
     * view itself.
     */
    @Override public void unbind(T target) {
        target.detailPlayer = null;
        target.homeListTab = null;
        target.homeSingerViewpager = null;
        target.videoPriceContainer = null;
        target.videoBuy = null;
        target.videoPriceTips = null;
    }
}
