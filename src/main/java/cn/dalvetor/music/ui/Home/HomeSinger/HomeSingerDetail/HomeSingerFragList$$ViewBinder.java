/*
 * Binds the song list fragment's RecyclerView and SwipyRefreshLayout fields from its layout and
 * sets them back to null on unbind. It throws if either id is missing from the layout. Unlike the
 * album binder, it binds no empty-state view.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HomeSingerFragList$$ViewBinder<T extends HomeSingerFragList> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
		target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
		view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
		target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
	}

	@Override
	public void unbind(T target) {
		// After this runs, any code still holding the fragment sees null for both fields.
		target.homeFgFindList = null;
		target.findSwipe = null;
	}
}
