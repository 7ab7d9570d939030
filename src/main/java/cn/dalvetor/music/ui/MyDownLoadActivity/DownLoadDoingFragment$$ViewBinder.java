/*
 * Binds the views and click handlers of DownLoadDoingFragment to its layout using ButterKnife.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the fragment. It then attaches debounced click listeners that call startAllDownLoad and
 * delAllDownLoad. unbind clears only the five view fields, so the click listeners stay on their
 * views. The quoted description strings name the field or method in the error raised when a view
 * is missing or has the wrong type.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class DownLoadDoingFragment$$ViewBinder<T extends DownLoadDoingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = (View) finder.findRequiredView(source, R.id.mydownload_fg_start_all_txt, "field 'mLinearAllTxt'");
    target.mLinearAllTxt = (TextView) finder.castView(view, R.id.mydownload_fg_start_all_txt, "field 'mLinearAllTxt'");
    view = (View) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = (LinearLayout) finder.castView(view, R.id.no_data, "field 'noData'");
    view = (View) finder.findRequiredView(source, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDelTxt'");
    target.mydownloadFgDelTxt = (TextView) finder.castView(view, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDelTxt'");
    view = (View) finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = (TextView) finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    // The two clickable containers are looked up only to attach listeners, so no field keeps a
    // reference to them.
    view = (View) finder.findRequiredView(source, R.id.mydownload_fg_start_all, "method 'startAllDownLoad'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a double tap does not start or delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startAllDownLoad();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mydownload_fg_del_all, "method 'delAllDownLoad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delAllDownLoad();
      }
    });
  }

  /**
   * Nulling the fields lets the fragment outlive its view without holding it; code that runs after
   * this must check these fields for null.
   */
  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.mLinearAllTxt = null;
    target.noData = null;
    target.mydownloadFgDelTxt = null;
    target.noDataTxt = null;
  }
}
