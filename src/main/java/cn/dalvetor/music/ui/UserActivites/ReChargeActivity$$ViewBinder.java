/*
 * Connects ReChargeActivity to its layout through ButterKnife. bind looks up four views by id,
 * casts them into the activity's fields, and attaches debounced click listeners to four more ids.
 * Those listeners call goRecharge, checkW, checkA and back on the target. unbind clears only the
 * fields; the click listeners stay on their views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;

public class ReChargeActivity$$ViewBinder<T extends ReChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found in source, and the quoted text names the field
    // in that failure's message; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_recharge_value, "field 'actRechargeValue'");
    target.actRechargeValue = finder.castView(view, R.id.act_recharge_value, "field 'actRechargeValue'");
    view = finder.findRequiredView(source, R.id.act_recharge_checkbox_weixin, "field 'actRechargeCheckboxWeixin'");
    target.actRechargeCheckboxWeixin = finder.castView(view, R.id.act_recharge_checkbox_weixin, "field 'actRechargeCheckboxWeixin'");
    view = finder.findRequiredView(source, R.id.act_recharge_checkbox_alipay, "field 'actRechargeCheckboxAlipay'");
    target.actRechargeCheckboxAlipay = finder.castView(view, R.id.act_recharge_checkbox_alipay, "field 'actRechargeCheckboxAlipay'");
    view = finder.findRequiredView(source, R.id.act_recharge_btn_ok, "method 'goRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goRecharge();
      }
    });
    // This id has a trailing underscore, so it is a different view from the checkbox bound above;
    // a tap on it toggles that checkbox through checkW.
    view = finder.findRequiredView(source, R.id.act_recharge_checkbox_weixin_, "method 'checkW'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.checkW();
      }
    });
    view = finder.findRequiredView(source, R.id.act_recharge_checkbox_alipay_, "method 'checkA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.checkA();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Nulls the four view fields so the activity no longer holds them; the listeners attached in
   * bind are not removed.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actRechargeValue = null;
    target.actRechargeCheckboxWeixin = null;
    target.actRechargeCheckboxAlipay = null;
  }
}
