/*
 * Binds the fragment's track list, empty-state layout and swipe-refresh layout from the inflated
 * view by resource id, and clears those fields again on unbind.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishedMusicFragment$$ViewBinder<T extends PublishedMusicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in source and then cast to its declared type. findRequiredView
   * fails with a message naming the field when the layout lacks that id, so the layout must define
   * all three.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
    target.listSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
  }

  /**
   * Nulls every bound field so the fragment stops holding views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
    target.listSwipe = null;
  }
}
