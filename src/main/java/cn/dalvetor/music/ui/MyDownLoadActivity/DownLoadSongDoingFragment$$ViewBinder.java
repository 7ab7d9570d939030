/*
 * Connects DownLoadSongDoingFragment to its inflated layout. bind looks up each required view by
 * id in the source and casts it into the matching fragment field. It also gives the start-all and
 * delete-all containers click listeners that call startAllDownLoad and delAllDownLoad. unbind is
 * the counterpart for when the views go away: it nulls the five view fields but leaves the click
 * listeners on their views.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class DownLoadSongDoingFragment$$ViewBinder<T extends DownLoadSongDoingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    view = finder.findRequiredView(source, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
    target.mydownloadFgStartAllTxt = finder.castView(view, R.id.mydownload_fg_start_all_txt, "field 'mydownloadFgStartAllTxt'");
    view = finder.findRequiredView(source, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDelTxt'");
    target.mydownloadFgDelTxt = finder.castView(view, R.id.mydownload_fg_del_txt, "field 'mydownloadFgDelTxt'");
    view = finder.findRequiredView(source, R.id.mydownload_fg_start_all, "method 'startAllDownLoad'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAllDownLoad();
      }
    });
    view = finder.findRequiredView(source, R.id.mydownload_fg_del_all, "method 'delAllDownLoad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAllDownLoad();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
    target.noDataTxt = null;
    target.mydownloadFgStartAllTxt = null;
    target.mydownloadFgDelTxt = null;
  }
}
