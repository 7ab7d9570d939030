/*
 * Binds the two view fields of MyFragment from its inflated layout and later clears them: bind
 * looks up each required view by its resource id and casts it to the field's type, and unbind sets
 * both fields back to null.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = (View) finder.findRequiredView(source, R.id.my_swipe, "field 'mySwipe'");
    target.mySwipe = (SwipyRefreshLayout) finder.castView(view, R.id.my_swipe, "field 'mySwipe'");
  }

  @Override
  public void unbind(T target) {
    // MyFragment.onDestroyView reaches this through ButterKnife.unbind, so the fragment stops
    // holding the destroyed views.
    target.homeFgFindList = null;
    target.mySwipe = null;
  }
}
