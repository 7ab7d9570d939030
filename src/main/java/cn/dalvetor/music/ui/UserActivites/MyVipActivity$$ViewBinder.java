/*
 * Connects MyVipActivity to its layout. bind finds four required views by id and casts them into
 * the activity's fields. It also sets debounced click listeners, so the buy text calls buy() and
 * the toolbar's left button calls back(). unbind clears the four fields. It runs from
 * ButterKnife.bind(this) before initView.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MyVipActivity$$ViewBinder<T extends cn.dalvetor.music.ui.UserActivites.MyVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");

    // The buy view is both stored and made clickable from this one lookup; a missing id raises an
    // error that names both.
    view = finder.findRequiredView(source, R.id.act_my_vip_buy, "field 'actMyVipBuy' and method 'buy'");

    target.actMyVipBuy = finder.castView(view, R.id.act_my_vip_buy, "field 'actMyVipBuy'");

    // Debouncing drops a click that follows right after a handled one, so a quick double tap calls
    // buy() once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(

          View p0

      ) {

        target.buy();

      }

    });

    view = finder.findRequiredView(source, R.id.act_my_vip_is, "field 'actMyVipIs'");

    target.actMyVipIs = finder.castView(view, R.id.act_my_vip_is, "field 'actMyVipIs'");

    view = finder.findRequiredView(source, R.id.act_my_vip_image, "field 'actMyVipImage'");

    target.actMyVipImage = finder.castView(view, R.id.act_my_vip_image, "field 'actMyVipImage'");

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
   * Only the field references are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {

    target.normalToolbarTitle = null;

    target.actMyVipBuy = null;

    target.actMyVipIs = null;

    target.actMyVipImage = null;

  }
}
