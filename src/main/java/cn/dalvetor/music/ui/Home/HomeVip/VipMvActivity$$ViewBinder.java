/*
 * Fills the three view fields of a VipMvActivity from views looked up by id in the given source,
 * and makes the toolbar's left view call the activity's back method through a debouncing click
 * listener. unbind nulls the same three fields and leaves the click listener in place.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class VipMvActivity$$ViewBinder<T extends VipMvActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a view that is absent makes binding fail; the quoted text names
    // the member in that error.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    // The debouncing listener swallows repeated taps that arrive in quick succession, so a burst
    // of taps calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.findSwipe = null;
    target.normalToolbarTitle = null;
  }
}
