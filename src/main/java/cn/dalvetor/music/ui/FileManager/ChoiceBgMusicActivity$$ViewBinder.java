/*
 * Connects ChoiceBgMusicActivity to its layout for ButterKnife. bind stores the list view and the
 * no-data panel in the activity's fields and gives the toolbar left and right buttons debouncing
 * listeners that call back and goSearch. Each lookup is required, so the layout must hold all four
 * ids.
 */
package cn.dalvetor.music.ui.FileManager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class ChoiceBgMusicActivity$$ViewBinder<T extends ChoiceBgMusicActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
		target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
		view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
		target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
		view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.back();
			}
		});
		view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'goSearch'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.goSearch();
			}
		});
	}

	/**
	 * Only the two stored fields are cleared; the click listeners are not removed.
	 */
	@Override public void unbind(T target) {
		target.homeFgFindList = null;
		target.noData = null;
	}
}
