/*
 * ButterKnife view binder that copies three views from a subscribe list layout into
 * SubscribeSingerFragment's fields and sets those fields back to null on unbind. bind looks up
 * each id through the Finder as a required view, so a layout without one of them fails here, then
 * casts it to the field's type.
 */
package cn.dalvetor.music.ui.HomeFragment.MySubscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SubscribeSingerFragment$$ViewBinder<T extends SubscribeSingerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = (View) finder.findRequiredView(source, R.id.no_data, "field 'noDataView'");
    target.noDataView = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noDataView'");
    view = (View) finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
    target.listSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
  }

  /**
   * Clears every bound field so the fragment keeps no views once they are released.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.noDataView = null;
    target.listSwipe = null;
  }
}
