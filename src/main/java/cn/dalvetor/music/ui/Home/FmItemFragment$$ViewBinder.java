/*
 * Binds the list, the swipe-to-refresh container and the empty-state view from FmItemFragment's
 * layout into its fields, failing if any of the ids is missing, and nulls all three on unbind.
 * Because noData is nulled here, code that can run after the view is destroyed has to check it
 * first.
 */
package cn.dalvetor.music.ui.Home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FmItemFragment$$ViewBinder<T extends FmItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.<RecyclerView>castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = finder.<SwipyRefreshLayout>castView(view, R.id.find_swipe, "field 'findSwipe'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.<LinearLayout>castView(view, R.id.no_data, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.findSwipe = null;
    target.noData = null;
  }
}
