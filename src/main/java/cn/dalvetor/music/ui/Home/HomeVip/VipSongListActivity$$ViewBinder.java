/*
 * Assigns VipSongListActivity's list, swipe layout and toolbar title fields from views looked up
 * by id in the given source, and unbind sets the same three fields back to null.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class VipSongListActivity$$ViewBinder<T extends VipSongListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids makes bind fail with the field
    // named in the message.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.findSwipe = null;
    target.normalToolbarTitle = null;
  }
}
