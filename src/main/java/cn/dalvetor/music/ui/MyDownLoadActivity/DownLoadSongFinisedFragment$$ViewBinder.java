/*
 * Connects a DownLoadSongFinisedFragment to its inflated layout. bind looks up seven required
 * views by id, casts each into the matching target field, and attaches debounced click listeners
 * to the play-all and manage views that call playAll and mutilHandle. unbind nulls the same seven
 * fields so the fragment holds no views after teardown.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class DownLoadSongFinisedFragment$$ViewBinder<T extends cn.dalvetor.music.ui.MyDownLoadActivity.DownLoadSongFinisedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every id bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.mydown_fg_playall, "field 'mydownFgPlayall' and method 'playAll'");
    target.mydownFgPlayall = finder.castView(view, R.id.mydown_fg_playall, "field 'mydownFgPlayall'");
    // The debouncing listener drops clicks that arrive in quick succession, so a burst of taps
    // reaches playAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAll();
      }
    });
    view = finder.findRequiredView(source, R.id.mydown_fg_manage, "field 'mydownFgManage' and method 'mutilHandle'");
    target.mydownFgManage = finder.castView(view, R.id.mydown_fg_manage, "field 'mydownFgManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mutilHandle();
      }
    });
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    view = finder.findRequiredView(source, R.id.download_song_all, "field 'downloadSongAll'");
    target.downloadSongAll = finder.castView(view, R.id.download_song_all, "field 'downloadSongAll'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, while the click listeners set in bind stay on the views.
    target.homeFgFindList = null;
    target.noData = null;
    target.mydownFgPlayall = null;
    target.mydownFgManage = null;
    target.noDataTxt = null;
    target.downloadSongAll = null;
    target.playingBottomPlayBar = null;
  }
}
