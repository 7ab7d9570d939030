/*
 * Wires four click targets in the WeiXin login layout to WeiXinLoginActivity methods when the
 * activity calls ButterKnife.bind. Each view is found with findRequiredView, so a layout missing
 * any of these ids fails at bind time rather than on the first tap. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class WeiXinLoginActivity$$ViewBinder<T extends WeiXinLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_weixin_login_to_register, "method 'gotoRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.act_weixin_login_to_login, "method 'gotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.act_weixin_login_colse, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_login, "method 'weixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weixinLogin();
      }
    });
  }

  /**
   * Nothing is cleared here because no target fields are assigned in bind; the listeners stay on
   * the views.
   */
  @Override public void unbind(T target) {
  }
}
