/*
 * Connects AddMusicActivity to its layout for ButterKnife. bind finds the required list view and
 * stores it in homeFgFindList, then gives the toolbar left and right buttons, the rescan button
 * and the manual-find button debouncing click listeners, each calling one activity method. Every
 * lookup is required, so findRequiredView throws if the layout lacks any of the five ids. unbind
 * clears only the list field; the listeners stay attached to their views.
 */
package cn.dalvetor.music.ui.FileManager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class AddMusicActivity$$ViewBinder<T extends AddMusicActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
		target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
		view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'goSearch'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.goSearch();
			}
		});
		view = finder.findRequiredView(source, R.id.act_add_music_rescan, "method 'reScan'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.reScan();
			}
		});
		view = finder.findRequiredView(source, R.id.find_music_by_handle, "method 'findByHandle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.findByHandle();
			}
		});
		view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.back();
			}
		});
	}

	@Override public void unbind(T target) {
		target.homeFgFindList = null;
	}
}
