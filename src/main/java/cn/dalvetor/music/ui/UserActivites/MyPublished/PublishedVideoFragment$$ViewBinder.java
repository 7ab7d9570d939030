/*
 * Looks up PublishedVideoFragment's list, swipe layout and empty-state view by id in the inflated
 * layout, casts each to its field's type and stores it on the fragment. findRequiredView fails
 * with an error that quotes the field description when an id is missing, so all three views must
 * exist in the layout.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishedVideoFragment$$ViewBinder<T extends PublishedVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
    target.listSwipe = finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
  }

  /**
   * Nulls the same three fields again, which is why PublishedVideoFragment.checkData tests noData
   * for null before touching it.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.listSwipe = null;
    target.noData = null;
  }
}
