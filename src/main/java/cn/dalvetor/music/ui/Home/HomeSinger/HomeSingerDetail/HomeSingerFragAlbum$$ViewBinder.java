/*
 * Fills the album fragment's three view fields from its inflated layout and sets them back to null
 * on unbind. For each id, bind finds the view with findRequiredView, which throws when the id is
 * absent, then casts it to the field's type; the quoted field name is used in those error
 * messages.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HomeSingerFragAlbum$$ViewBinder<T extends HomeSingerFragAlbum> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
		target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
		view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
		target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
		view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
		target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
	}

	@Override
	public void unbind(T target) {
		// Clearing these fields drops the fragment's view references once its view is gone, which
		// is why HomeSingerFragAlbum.getSingerAlbum checks noData for null.
		target.homeFgFindList = null;
		target.findSwipe = null;
		target.noData = null;
	}
}
