/*
 * Connects MyBalanceActivity to its layout. bind looks up each required view by id, casts it into
 * the matching field of the activity, and wires the toolbar's left button to back(). unbind clears
 * the same three fields. ButterKnife.bind(this) in onCreate runs bind, so the fields are set
 * before initView reads them.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyBalanceActivity$$ViewBinder<T extends cn.dalvetor.music.ui.UserActivites.MyBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    View view;
    // The quoted description only names the field in the error raised when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");

    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");

    view = finder.findRequiredView(source, R.id.act_my_integral_swip, "field 'actMyIntegralSwip'");

    target.actMyIntegralSwip = finder.castView(view, R.id.act_my_integral_swip, "field 'actMyIntegralSwip'");

    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");

    // DebouncingOnClickListener drops a click that follows right after one it has handled, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(

          View p0

      ) {

        target.back();

      }

    });
  }

  @Override public void unbind(T target) {

    // Only the field references are cleared; the click listener stays on the toolbar view.
    target.normalToolbarTitle = null;

    target.homeFgFindList = null;

    target.actMyIntegralSwip = null;

  }
}
