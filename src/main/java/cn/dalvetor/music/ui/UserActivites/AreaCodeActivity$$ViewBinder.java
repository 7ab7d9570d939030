/*
 * Binds the area-code screen's title and list views onto an AreaCodeActivity and sends clicks on
 * the left toolbar control to back; unbind nulls both stored views.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

/**
 * Class describe:注解类
 */
public class AreaCodeActivity$$ViewBinder<T extends AreaCodeActivity> implements ButterKnife.ViewBinder<T>{


    /**
     * Each required view is found by id and cast to its field type; the description string names
     * the field or method in the error raised when the view is missing.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");
        target.normalToolbarTitle = (TextView)finder.castView(view,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");

        view = (View)finder.findRequiredView(source,R.id.home_fg_find_list,"field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view,R.id.home_fg_find_list,"field 'homeFgFindList'");
        // The toolbar-left view is not stored in a field; it only gets a click listener.
        view = (View)finder.findRequiredView(source,R.id.normal_toolbar_left,"method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.normalToolbarTitle = null;
        target.homeFgFindList = null;
    }
}
