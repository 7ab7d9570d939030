/*
 * Connects LoginActivity's annotated fields and click handlers to views in the inflated layout.
 * bind looks up each id in source and casts it into the target's field where one exists. Views
 * that map to a handler get a debouncing click listener. unbind later drops the field references.
 * ButterKnife.bind(this) in the activity's onCreate drives bind, so the content view must be set
 * before it.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description if an id is missing from the layout, so
     * every id listed here must exist in the content view. The local view is reused, and each
     * listener is attached to the view found just before it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = finder.findRequiredView(source, R.id.act_alter_num_choice_area_code, "field 'actAlterNumChoiceAreaCode' and method 'getAreaCode'");
        target.actAlterNumChoiceAreaCode = finder.castView(view, R.id.act_alter_num_choice_area_code, "field 'actAlterNumChoiceAreaCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAreaCode();
            }
        });
        view = finder.findRequiredView(source, R.id.act_alter_num_phone, "field 'actAlterNumPhone'");
        target.actAlterNumPhone = finder.castView(view, R.id.act_alter_num_phone, "field 'actAlterNumPhone'");
        view = finder.findRequiredView(source, R.id.act_alter_num_code, "field 'actAlterNumCode'");
        target.actAlterNumCode = finder.castView(view, R.id.act_alter_num_code, "field 'actAlterNumCode'");
        view = finder.findRequiredView(source, R.id.act_alter_num_get_code, "field 'actAlterNumGetCode' and method 'getCode'");
        target.actAlterNumGetCode = finder.castView(view, R.id.act_alter_num_get_code, "field 'actAlterNumGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        // The submit, back and protocol views get only a click handler and no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.act_alter_num_submit, "method 'submit'");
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

    /**
     * Only the five field references are nulled; the click listeners set in bind stay on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.normalToolbarTitle = null;
        target.actAlterNumChoiceAreaCode = null;
        target.actAlterNumPhone = null;
        target.actAlterNumCode = null;
        target.actAlterNumGetCode = null;
    }
}
