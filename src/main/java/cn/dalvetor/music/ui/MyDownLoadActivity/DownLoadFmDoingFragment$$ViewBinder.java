/*
 * Wires the download-list fragment's widgets and click handlers from a layout source. Each
 * required view is found by id, cast to its field's type and assigned to the target. Two container
 * views get debounced click listeners that call startAllDownLoad and delAllDownLoad. unbind clears
 * the five widget fields but leaves the listeners on their views.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class DownLoadFmDoingFragment$$ViewBinder<T extends DownLoadFmDoingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails when the layout lacks the id, and the quoted field
        // or method name is used in that error message.
        view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
        view = (View) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
        view = (View) finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
        target.noDataTxt = (TextView) finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
        view = (View) finder.findRequiredView(source, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
        target.mydownloadFgStartAllTxt = (TextView) finder.castView(view, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
        view = (View) finder.findRequiredView(source, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDeleteAllTxt'");
        target.mydownloadFgDeleteAllTxt = (TextView) finder.castView(view, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDeleteAllTxt'");
        // The click targets are the container ids mydownload_fg_start_all and
        // mydownload_fg_del_all, not the two text views bound just above.
        view = (View) finder.findRequiredView(source, R.id.mydownload_fg_start_all, "method 'startAllDownLoad'");
        // ButterKnife's debouncing listener drops a click that comes right after another debounced
        // click, so a quick double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startAllDownLoad();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mydownload_fg_del_all, "method 'delAllDownLoad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delAllDownLoad();
            }
        });
    }

    /**
     * Only the field references are cleared. After this, code in the fragment that reads these
     * fields gets null until the next bind.
     */
    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
        target.noData = null;
        target.noDataTxt = null;
        target.mydownloadFgStartAllTxt = null;
        target.mydownloadFgDeleteAllTxt = null;
    }
}
