/*
 * Binds the phone-change form's views onto an AlterNumActivity and wires four clicks. The
 * area-code label calls getAreaCode, the get-code button calls getCode, submit calls submit, and
 * the left toolbar control calls close. Unbind nulls the five stored views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

/**
 * Class describe: 注解类
 */
public class AlterNumActivity$$ViewBinder<T extends AlterNumActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required view is looked up by id and cast to its field type; the description string is
     * used in the error raised when a view is missing or has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");
        target.normalToolbarTitle = (TextView)finder.castView(view,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");

        // The area-code label is both a field and a click target, so the same view is first cast
        // into the field and then given the listener; that is why the description names both.
        view = (View)finder.findRequiredView(source,R.id.act_alter_num_choice_area_code,"field 'actAlterNumChoiceAreaCode' and method 'getAreaCode'");
        target.actAlterNumChoiceAreaCode = (TextView)finder.castView(view,R.id.act_alter_num_choice_area_code,"field 'actAlterNumChoiceAreaCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAreaCode();
            }
        });

        view = (View)finder.findRequiredView(source,R.id.act_alter_num_phone,"field 'actAlterNumPhone'");
        target.actAlterNumPhone = (EditText)finder.castView(view,R.id.act_alter_num_phone,"field 'actAlterNumPhone'");

        view = (View)finder.findRequiredView(source,R.id.act_alter_num_code,"field 'actAlterNumCode'");
        target.actAlterNumCode = (EditText)finder.castView(view,R.id.act_alter_num_code,"field 'actAlterNumCode'");

        // The get-code button is stored as well, because the activity's countdown changes its text
        // and clickability.
        view = (View)finder.findRequiredView(source,R.id.act_alter_num_get_code,"field 'actAlterNumGetCode' and method 'getCode'");
        target.actAlterNumGetCode = (TextView)finder.castView(view,R.id.act_alter_num_get_code,"field 'actAlterNumGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });

        // The submit and toolbar-left views are not stored; they only receive listeners.
        view = (View)finder.findRequiredView(source,R.id.act_alter_num_submit,"method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });

        view = (View)finder.findRequiredView(source,R.id.normal_toolbar_left,"method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });

    }

    /**
     * Only the five field references are cleared; the listeners set in bind remain on their views.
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
