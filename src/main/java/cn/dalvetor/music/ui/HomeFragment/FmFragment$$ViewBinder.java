/*
 * Wires FmFragment's list and pull-to-refresh layout to its views. bind looks up each by id, casts
 * it and stores it on the target. unbind clears both fields so the fragment keeps no views after
 * its view is destroyed.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FmFragment$$ViewBinder<T extends FmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.fm_list_swipe, "field 'fmListSwipe'");
    target.fmListSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.fm_list_swipe, "field 'fmListSwipe'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.fmListSwipe = null;
  }
}
