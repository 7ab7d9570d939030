/*
 * Connects WebActivity to its layout for ButterKnife. bind stores the toolbar title, the web view
 * and the buy button in the activity's fields, then attaches debouncing listeners to the buy
 * button and the toolbar left button that call goBuy and back. unbind clears the three fields.
 */
package cn.dalvetor.music.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
		target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
		view = finder.findRequiredView(source, R.id.act_web_layout, "field 'actWebLayout'");
		target.actWebLayout = finder.castView(view, R.id.act_web_layout, "field 'actWebLayout'");
		// A single lookup serves two purposes: the buy button is kept as a field so WebActivity
		// can show or hide it, and it is given a click listener.
		view = finder.findRequiredView(source, R.id.buy_now, "field 'buyNow' and method 'goBuy'");
		target.buyNow = finder.castView(view, R.id.buy_now, "field 'buyNow'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.goBuy();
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
		target.normalToolbarTitle = null;
		target.actWebLayout = null;
		target.buyNow = null;
	}
}
