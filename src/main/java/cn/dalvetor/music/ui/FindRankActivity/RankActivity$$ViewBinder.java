/*
 * Binds the rank screen's views into a RankActivity. bind looks up each required view in the
 * source by id, casts it and stores it in the target's field, then wires the toolbar's left button
 * to the target's back method. unbind clears the three view fields again.
 */
package cn.dalvetor.music.ui.FindRankActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails, and the quoted description names the
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    target.playingBottomPlayBar = (FrameLayout) finder.castView(view, R.id.playing_bottom_play_bar, "field 'playingBottomPlayBar'");
    // The debounced listener passes each click through to back(), which finishes the activity.
    // unbind leaves this listener in place.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.normalToolbarTitle = null;
    target.playingBottomPlayBar = null;
  }
}
