/*
 * Connects HomeSingerFragment to its view: bind finds the RecyclerView and SwipyRefreshLayout by
 * id, casts them and stores them on the fragment, and unbind nulls both. The fragment calls bind
 * in onCreateView and unbind in onDestroyView.
 */
package cn.dalvetor.music.ui.Home.HomeSinger;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HomeSingerFragment$$ViewBinder<T extends HomeSingerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.findSwipe = null;
  }
}
