/*
 * Binds the withdrawal screen's title, amount input and balance text into WithDrawActivity and
 * routes three clicks: toolbar left to back, the confirm view to withdraw and the all view to
 * withdrawAll. unbind nulls only the three fields; the listeners stay on their views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class WithDrawActivity$$ViewBinder<T extends WithDrawActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = finder.findRequiredView(source, R.id.act_withdraw_value, "field 'actWithdrawValue'");
        target.actWithdrawValue = finder.castView(view, R.id.act_withdraw_value, "field 'actWithdrawValue'");
        view = finder.findRequiredView(source, R.id.act_withdraw_balance, "field 'actWithdrawBalance'");
        target.actWithdrawBalance = finder.castView(view, R.id.act_withdraw_balance, "field 'actWithdrawBalance'");
        // The same local is reused for each lookup; these three views receive listeners but are
        // not kept in fields.
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        // Each listener debounces, so a fast double tap on confirm starts at most one withdraw
        // call.
        view = finder.findRequiredView(source, R.id.act_withdraw_ok, "method 'withdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.withdraw();
            }
        });
        view = finder.findRequiredView(source, R.id.act_withdraw_all, "method 'withdrawAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.withdrawAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The order of clearing does not matter; none of the three fields depends on another.
        target.normalToolbarTitle = null;
        target.actWithdrawValue = null;
        target.actWithdrawBalance = null;
    }
}
