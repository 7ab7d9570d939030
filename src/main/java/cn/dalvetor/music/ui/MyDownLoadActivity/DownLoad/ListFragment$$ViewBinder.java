/*
 * Butter Knife binder for ListFragment. bind looks up each required view in source, casts it into
 * the matching target field, and attaches debounced click listeners that call delAll and
 * startOrPauseAll. unbind nulls the three view fields; the click listeners stay on their views.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity.DownLoad;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class ListFragment$$ViewBinder<T extends ListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
    target.mydownloadFgStartAllTxt = finder.castView(view, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The quoted description names the method, so a missing view is reported against the handler
    // that needed it.
    view = finder.findRequiredView(source, R.id.mydownload_fg_del_all, "method 'delAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAll();
      }
    });
    view = finder.findRequiredView(source, R.id.mydownload_fg_start_all, "method 'startOrPauseAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOrPauseAll();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mydownloadFgStartAllTxt = null;
    target.homeFgFindList = null;
    target.noData = null;
  }
}
