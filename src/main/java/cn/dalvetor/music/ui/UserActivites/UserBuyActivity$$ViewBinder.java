/*
 * Connects a UserBuyActivity to its inflated layout. bind looks up each required view by resource
 * id, casts it to the declared type of the matching target field and stores it. It then attaches
 * click listeners that forward taps on five ids to the target's handler methods. unbind clears
 * only the seven view fields; the click listeners stay on the views. bind must run after the
 * layout is set, because every lookup is required.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;

public class UserBuyActivity$$ViewBinder<T extends UserBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field in the error ButterKnife raises when the id is
    // missing from the layout, so a layout without this id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // castView casts to the field's declared type: TextView here, and SmoothCheckBox for the three
    // checkbox fields below.
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_buy_pro_info, "field 'actBuyProInfo'");
    target.actBuyProInfo = finder.castView(view, R.id.act_buy_pro_info, "field 'actBuyProInfo'");
    view = finder.findRequiredView(source, R.id.act_buy_value, "field 'actBuyValue'");
    target.actBuyValue = finder.castView(view, R.id.act_buy_value, "field 'actBuyValue'");
    view = finder.findRequiredView(source, R.id.act_buy_balance_value, "field 'actBuyBalanceValue'");
    target.actBuyBalanceValue = finder.castView(view, R.id.act_buy_balance_value, "field 'actBuyBalanceValue'");
    view = finder.findRequiredView(source, R.id.act_buy_by_balance_checkbox, "field 'actBuyByBalanceCheckbox'");
    target.actBuyByBalanceCheckbox = finder.castView(view, R.id.act_buy_by_balance_checkbox, "field 'actBuyByBalanceCheckbox'");
    view = finder.findRequiredView(source, R.id.act_buy_by_weixin_checkbox, "field 'actBuyByWeixinCheckbox'");
    target.actBuyByWeixinCheckbox = finder.castView(view, R.id.act_buy_by_weixin_checkbox, "field 'actBuyByWeixinCheckbox'");
    view = finder.findRequiredView(source, R.id.act_buy_by_alipay_checkbox, "field 'actBuyByAlipayCheckbox'");
    target.actBuyByAlipayCheckbox = finder.castView(view, R.id.act_buy_by_alipay_checkbox, "field 'actBuyByAlipayCheckbox'");
    // The click targets are the whole payment rows, whose ids are separate from the checkboxes
    // bound above; a click on a row calls the matching toggle method.
    view = finder.findRequiredView(source, R.id.act_buy_by_balance, "method 'buyBalance'");
    // DebouncingOnClickListener drops rapid repeat taps, so one press reaches the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyBalance();
      }
    });
    view = finder.findRequiredView(source, R.id.act_buy_by_weixin, "method 'buyWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyWeixin();
      }
    });
    view = finder.findRequiredView(source, R.id.act_buy_by_alipay, "method 'buyAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.act_buy_ok, "method 'buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buy();
      }
    });
  }

  /**
   * Only the view references are released; the target's other state and the listeners set in bind
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actBuyProInfo = null;
    target.actBuyValue = null;
    target.actBuyBalanceValue = null;
    target.actBuyByBalanceCheckbox = null;
    target.actBuyByWeixinCheckbox = null;
    target.actBuyByAlipayCheckbox = null;
  }
}
