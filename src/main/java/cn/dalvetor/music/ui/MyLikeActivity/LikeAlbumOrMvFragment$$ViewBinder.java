/*
 * Links LikeAlbumOrMvFragment's list, empty view and swipe layout to their ids in the inflated row
 * root, casting each to its field's type, and unbind clears the same three fields. The fragment
 * binds in onCreateView and unbinds in onDestroyView, and the nulled noDataView is what its
 * response handler checks before touching views.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class LikeAlbumOrMvFragment$$ViewBinder<T extends cn.dalvetor.music.ui.MyLikeActivity.LikeAlbumOrMvFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the inflated layout must contain all three
    // ids.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noDataView'");
    target.noDataView = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noDataView'");
    view = finder.findRequiredView(source, R.id.list_swipe, "field 'listSwipe'");
    target.listSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.list_swipe, "field 'listSwipe'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.noDataView = null;
    target.listSwipe = null;
  }
}
