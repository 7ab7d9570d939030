/*
 * Binds the toolbar title and list views of a HomeVipActivity and wires the toolbar's left view to
 * its back method. Each view is looked up by id through the Finder's required lookup and cast to
 * the field's type. The click goes through a DebouncingOnClickListener, which ignores clicks
 * arriving in quick succession.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class HomeVipActivity$$ViewBinder<T extends HomeVipActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = (View) finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.back();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the click listener set in bind stays on the toolbar
        // view.
        target.normalToolbarTitle = null;
        target.homeFgFindList = null;
    }
}
