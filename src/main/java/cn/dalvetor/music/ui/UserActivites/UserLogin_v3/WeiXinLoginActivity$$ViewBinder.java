/*
 * Binds WeiXinLoginActivity's three toolbar fields and wires its click handlers to views in the
 * inflated layout. bind runs from ButterKnife.bind in onCreate, and ButterKnife.unbind in
 * onDestroy calls unbind to clear the fields.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class WeiXinLoginActivity$$ViewBinder<T extends WeiXinLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
        target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        // The right toolbar icon is both a field and the close trigger, so the listener goes on
        // the view just cast into normalToolbarRight.
        view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight' and method 'close'");
        target.normalToolbarRight = finder.castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        // The phone-login and WeChat buttons have handlers only, with no fields to clear later.
        view = finder.findRequiredView(source, R.id.act_weixin_login_to_login, "method 'gotoLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.weixin_login, "method 'weixinLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weixinLogin();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners stay on the views; only the field references are dropped.
        target.normalToolbarLeft = null;
        target.normalToolbarTitle = null;
        target.normalToolbarRight = null;
    }
}
