/*
 * Connects the login layout to a LoginActivity. bind looks up each view by id on the given source,
 * stores four of them in the activity's fields and attaches click listeners that call the
 * activity's handlers. unbind clears those four fields again. bind must run before the activity
 * touches its view fields, and after unbind those fields are null while the listeners stay on the
 * views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the string names the field and
    // method to report in that failure.
    view = finder.findRequiredView(source, R.id.act_login_choice_area_code, "field 'actLoginChoiceAreaCode' and method 'goChoiceCode'");
    target.actLoginChoiceAreaCode = finder.castView(view, R.id.act_login_choice_area_code, "field 'actLoginChoiceAreaCode'");
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChoiceCode();
      }
    });
    view = finder.findRequiredView(source, R.id.act_phone_login_num, "field 'actPhoneLoginNum'");
    target.actPhoneLoginNum = finder.castView(view, R.id.act_phone_login_num, "field 'actPhoneLoginNum'");
    view = finder.findRequiredView(source, R.id.act_phone_login_psd, "field 'actPhoneLoginPsd'");
    target.actPhoneLoginPsd = finder.castView(view, R.id.act_phone_login_psd, "field 'actPhoneLoginPsd'");
    view = finder.findRequiredView(source, R.id.act_phone_login_submit, "field 'actPhoneLoginSubmit' and method 'userLogin'");
    target.actPhoneLoginSubmit = finder.castView(view, R.id.act_phone_login_submit, "field 'actPhoneLoginSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_to_register, "method 'goRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_to_forget_psd, "method 'goForgetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForgetPsd();
      }
    });
    // The back view and the close view both lead to the same close handler.
    view = finder.findRequiredView(source, R.id.act_login_back, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_colse, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind still hold the target until the views
    // themselves go away.
    target.actLoginChoiceAreaCode = null;
    target.actPhoneLoginNum = null;
    target.actPhoneLoginPsd = null;
    target.actPhoneLoginSubmit = null;
  }
}
