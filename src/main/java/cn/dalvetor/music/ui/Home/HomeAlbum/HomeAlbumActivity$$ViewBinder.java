/*
 * Binds HomeAlbumActivity's four view fields to their views by id and makes a click on the
 * toolbar's left button call back(), then clears those fields again on unbind. Each
 * findRequiredView fails if the id is absent from source, and the quoted field or method name is
 * there to identify which binding was missing.
 */
package cn.dalvetor.music.ui.Home.HomeAlbum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HomeAlbumActivity$$ViewBinder<T extends HomeAlbumActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
		target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
		view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
		target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
		view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
		target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
		view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
		target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
		view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
		// DebouncingOnClickListener drops further clicks until its posted reset runs, so a burst
		// of rapid taps calls back() only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the four fields are cleared; the click listener set in bind stays on the toolbar
		// view.
		target.normalToolbarTitle = null;
		target.homeFgFindList = null;
		target.findSwipe = null;
		target.playingBottomPlayBar = null;
	}
}
