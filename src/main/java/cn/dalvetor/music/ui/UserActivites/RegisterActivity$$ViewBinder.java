/*
 * Connects the register layout to a RegisterActivity. bind finds each view by id on the given
 * source, puts six of them into the activity's fields and wires five click handlers. unbind sets
 * those six fields back to null. The views for submit, the toolbar's left button and the protocol
 * link only get listeners and are never stored. bind has to run before the activity reads any of
 * these fields, as its initViews() does.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails when the id is missing from the layout, and the text names the
    // field or method for that failure.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_register_get_code, "field 'actRegisterGetCode' and method 'getCode'");
    target.actRegisterGetCode = finder.castView(view, R.id.act_register_get_code, "field 'actRegisterGetCode'");
    // The debouncing listener lets one click through and drops ones that follow at once, so a
    // double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.act_register_num, "field 'actRegisterNum'");
    target.actRegisterNum = finder.castView(view, R.id.act_register_num, "field 'actRegisterNum'");
    view = finder.findRequiredView(source, R.id.act_register_psd, "field 'actRegisterPsd'");
    target.actRegisterPsd = finder.castView(view, R.id.act_register_psd, "field 'actRegisterPsd'");
    view = finder.findRequiredView(source, R.id.act_register_code, "field 'actRegisterCode'");
    target.actRegisterCode = finder.castView(view, R.id.act_register_code, "field 'actRegisterCode'");
    view = finder.findRequiredView(source, R.id.act_register_go_to_area, "field 'actRegisterGoToArea' and method 'goAreaCode'");
    target.actRegisterGoToArea = finder.castView(view, R.id.act_register_go_to_area, "field 'actRegisterGoToArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAreaCode();
      }
    });
    view = finder.findRequiredView(source, R.id.act_register_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.act_user_prototol_link, "method 'userLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLink();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners are left on the views; only the field references are dropped.
    target.normalToolbarTitle = null;
    target.actRegisterGetCode = null;
    target.actRegisterNum = null;
    target.actRegisterPsd = null;
    target.actRegisterCode = null;
    target.actRegisterGoToArea = null;
  }
}
