/*
 * Binds the downloading-items fragment's list and empty-state panel by id, and clears both in
 * unbind. No click handlers are attached. findRequiredView fails with the quoted field name if the
 * layout lacks either id.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class DownLoadItemDoingFragment$$ViewBinder<T extends DownLoadItemDoingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = (View) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.noData = null;
    }
}
