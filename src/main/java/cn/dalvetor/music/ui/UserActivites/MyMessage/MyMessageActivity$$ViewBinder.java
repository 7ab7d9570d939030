/*
 * Finds the activity's message list, swipe-refresh layout and empty-state layout by resource id
 * and stores them in its package-visible fields, then wires two views to the activity's read and
 * back methods. bind needs the content view already set so the ids resolve.
 */
package cn.dalvetor.music.ui.UserActivites.MyMessage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout;
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.act_mesage_swipe, "field 'actMesageSwipe'");
    target.actMesageSwipe = finder.castView(view, R.id.act_mesage_swipe, "field 'actMesageSwipe'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.act_message_read, "method 'read'");
    // Debouncing ignores a repeat tap that arrives before the previous click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.read();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three field references are released; the click listeners stay on their views.
    target.homeFgFindList = null;
    target.actMesageSwipe = null;
    target.noData = null;
  }
}
