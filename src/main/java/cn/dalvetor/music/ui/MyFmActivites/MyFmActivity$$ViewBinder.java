/*
 * Wires MyFmActivity's views to its fields and click handlers through ButterKnife. bind looks up
 * each required view in the source by id, casts it to the field's type and stores it on the
 * target. It also attaches debouncing click listeners that call the target's methods. unbind nulls
 * the six view fields so the target stops holding the views, while the click listeners stay on the
 * views themselves.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MyFmActivity$$ViewBinder<T extends MyFmActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source; the string is the
        // description used in that failure, naming the field or method that needed the view.
        view = finder.findRequiredView(source, R.id.act_my_fm_viewpager, "field 'actMyFmViewpager'");
        target.actMyFmViewpager = finder.castView(view, R.id.act_my_fm_viewpager, "field 'actMyFmViewpager'");
        view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
        target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
        view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
        view = finder.findRequiredView(source, R.id.act_my_fm_name, "field 'actMyFmName'");
        target.actMyFmName = finder.castView(view, R.id.act_my_fm_name, "field 'actMyFmName'");
        view = finder.findRequiredView(source, R.id.act_fm_create_fm, "field 'actFmCreateFm'");
        target.actFmCreateFm = finder.castView(view, R.id.act_fm_create_fm, "field 'actFmCreateFm'");
        // This view serves as both a field and the editFm click target, so the same lookup is cast
        // to the field and also given a listener.
        view = finder.findRequiredView(source, R.id.act_my_fm_edit, "field 'actMyFmEdit' and method 'editFm'");
        target.actMyFmEdit = finder.castView(view, R.id.act_my_fm_edit, "field 'actMyFmEdit'");
        // DebouncingOnClickListener ignores clicks that come before it re-enables after handling
        // one, so a quick double tap runs the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editFm();
            }
        });
        view = finder.findRequiredView(source, R.id.act_my_fm_create_new, "method 'createNewFm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createNewFm();
            }
        });
        // The menu_login view also calls createNewFm, matching the two ids listed in that method's
        // annotation.
        view = finder.findRequiredView(source, R.id.menu_login, "method 'createNewFm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createNewFm();
            }
        });
        view = finder.findRequiredView(source, R.id.act_my_fm_to_recorder, "method 'startRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startRecord();
            }
        });
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Views bound only for clicks have no field, so only the six bound fields are cleared here.
     */
    @Override
    public void unbind(T target) {
        target.actMyFmViewpager = null;
        target.fgFindTab = null;
        target.fgFindViewpager = null;
        target.actMyFmName = null;
        target.actFmCreateFm = null;
        target.actMyFmEdit = null;
    }
}
