/*
 * Connects a FindUserSongFragment to its views. bind looks up the grid RecyclerView and the
 * SwipyRefreshLayout by resource id in the inflated source and stores them in the fragment's
 * fields. unbind sets both fields back to null so the fragment no longer holds them.
 */
package cn.dalvetor.music.ui.HomeFragment.FindFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FindUserSongFragment$$ViewBinder<T extends FindUserSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = (View) finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
  }

  @Override
  public void unbind(T target) {
    // Only the two field references are cleared here; the listeners and adapter that initView
    // attached stay on the views themselves.
    target.homeFgFindList = null;
    target.findSwipe = null;
  }
}
