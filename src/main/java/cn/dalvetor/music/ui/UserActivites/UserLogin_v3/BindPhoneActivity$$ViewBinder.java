/*
 * Looks up BindPhoneActivity's toolbar title, area, phone, code and get-code views by id and
 * stores them on the activity. It also wires three clicks: the get-code button to getCode, the
 * toolbar's left view to back, and the submit view to submit. Each listener is a
 * DebouncingOnClickListener, so a burst of taps on one view runs the method once.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_register_go_to_area, "field 'actRegisterGoToArea'");
    target.actRegisterGoToArea = finder.castView(view, R.id.act_register_go_to_area, "field 'actRegisterGoToArea'");
    view = finder.findRequiredView(source, R.id.act_register_num, "field 'actRegisterNum'");
    target.actRegisterNum = finder.castView(view, R.id.act_register_num, "field 'actRegisterNum'");
    view = finder.findRequiredView(source, R.id.act_register_code, "field 'actRegisterCode'");
    target.actRegisterCode = finder.castView(view, R.id.act_register_code, "field 'actRegisterCode'");
    // This view serves as both a field and a click target, which is why the description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.act_register_get_code, "field 'actRegisterGetCode' and method 'getCode'");
    target.actRegisterGetCode = finder.castView(view, R.id.act_register_get_code, "field 'actRegisterGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    // The toolbar's left view and the submit view are only click targets; neither is kept in a
    // field.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.act_register_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners stay on their views, which end with the
   * activity.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actRegisterGoToArea = null;
    target.actRegisterNum = null;
    target.actRegisterCode = null;
    target.actRegisterGetCode = null;
  }
}
