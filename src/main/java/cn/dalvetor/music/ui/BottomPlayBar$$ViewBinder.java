/*
 * Connects the bottom play bar's fields and click handlers to views in its inflated layout. bind
 * looks up each view by id in source, casts it to the field's type and stores it in the target,
 * then attaches click listeners to the four clickable rows that forward to the target's methods.
 * unbind drops the field references again.
 */
package cn.dalvetor.music.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.MarqueeTextView;

public class BottomPlayBar$$ViewBinder<T extends BottomPlayBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when the id is absent, and
   * castView throws when the view is not of the field's type, so the layout must hold all nine ids
   * with matching view types. The description strings only show up in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bottom_play_icon, "field 'bottomPlayIcon'");
    target.bottomPlayIcon = (ImageView) finder.castView(view, R.id.bottom_play_icon, "field 'bottomPlayIcon'");
    view = (View) finder.findRequiredView(source, R.id.bottom_play_title, "field 'bottomPlayTitle'");
    target.bottomPlayTitle = (MarqueeTextView) finder.castView(view, R.id.bottom_play_title, "field 'bottomPlayTitle'");
    view = (View) finder.findRequiredView(source, R.id.bottom_play_singer, "field 'bottomPlaySinger'");
    target.bottomPlaySinger = (TextView) finder.castView(view, R.id.bottom_play_singer, "field 'bottomPlaySinger'");
    view = (View) finder.findRequiredView(source, R.id.bottom_play_play, "field 'bottomPlayPlay'");
    target.bottomPlayPlay = (ImageView) finder.castView(view, R.id.bottom_play_play, "field 'bottomPlayPlay'");
    view = (View) finder.findRequiredView(source, R.id.song_progress_normal, "field 'songProgressNormal'");
    target.songProgressNormal = (ProgressBar) finder.castView(view, R.id.song_progress_normal, "field 'songProgressNormal'");
    view = (View) finder.findRequiredView(source, R.id.bottom_list, "field 'bottomList' and method 'songList'");
    target.bottomList = (LinearLayout) finder.castView(view, R.id.bottom_list, "field 'bottomList'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a tap reaches
    // the target method once; the listener captures target, so the view keeps a reference to the
    // fragment for as long as the listener stays set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.songList();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bottom_play, "field 'bottomPlay' and method 'play'");
    target.bottomPlay = (LinearLayout) finder.castView(view, R.id.bottom_play, "field 'bottomPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.play();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bottom_next, "field 'bottomNext' and method 'next'");
    target.bottomNext = (LinearLayout) finder.castView(view, R.id.bottom_next, "field 'bottomNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.next();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nav_play, "field 'navPlay' and method 'goPlayAct'");
    target.navPlay = (LinearLayout) finder.castView(view, R.id.nav_play, "field 'navPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goPlayAct();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * still point at target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.bottomPlayIcon = null;
    target.bottomPlayTitle = null;
    target.bottomPlaySinger = null;
    target.bottomPlayPlay = null;
    target.songProgressNormal = null;
    target.bottomList = null;
    target.bottomPlay = null;
    target.bottomNext = null;
    target.navPlay = null;
  }
}
