/*
 * Connects MyIntegralActivity to its layout. bind finds five required views by id and casts them
 * into the activity's fields. It also sets click listeners that call info() for the toolbar's
 * right button and back() for its left button. unbind clears the five fields.
 * ButterKnife.bind(this) in onCreate runs it before initView uses the fields.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyIntegralActivity$$ViewBinder<T extends cn.dalvetor.music.ui.UserActivites.MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    // One lookup serves both the field and the listener, so the same ImageView is stored and made
    // clickable. The description names both for the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight' and method 'info'");

    target.normalToolbarRight = finder.castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");

    // Debouncing drops a click that follows right after a handled one, so a quick double tap calls
    // info() once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(

          View p0

      ) {

        target.info();

      }

    });

    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");

    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");

    view = finder.findRequiredView(source, R.id.act_my_integral_swip, "field 'actMyIntegralSwip'");

    target.actMyIntegralSwip = finder.castView(view, R.id.act_my_integral_swip, "field 'actMyIntegralSwip'");

    view = finder.findRequiredView(source, R.id.act_my_integral_value, "field 'actMyIntegralValue'");

    target.actMyIntegralValue = finder.castView(view, R.id.act_my_integral_value, "field 'actMyIntegralValue'");

    // The left button only needs a listener, so no field is assigned for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(

          View p0

      ) {

        target.back();

      }

    });
  }

  /**
   * Listeners stay attached; only the field references are released.
   */
  @Override public void unbind(T target) {

    target.normalToolbarTitle = null;

    target.normalToolbarRight = null;

    target.homeFgFindList = null;

    target.actMyIntegralSwip = null;

    target.actMyIntegralValue = null;

  }
}
