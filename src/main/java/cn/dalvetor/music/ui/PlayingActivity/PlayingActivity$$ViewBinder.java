/*
 * Connects PlayingActivity to its layout. bind looks up each view by resource id in source, stores
 * fifteen of them into the activity's package-visible fields, and attaches click listeners that
 * forward to the activity's handler methods. unbind clears those fields again. bind must run
 * before any handler or field is used, which PlayingActivity does in onCreate right after
 * setContentView. Eight more ids are looked up only to receive a listener and are never stored.
 * Every lookup is required, so a layout lacking any of these ids fails inside bind rather than
 * later.
 */
package cn.dalvetor.music.ui.PlayingActivity;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.Lyr.LrcView;
import cn.dalvetor.music.Widgets.MarqueeTextView;

public class PlayingActivity$$ViewBinder<T extends PlayingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each result has to be cast and stored, or given
        // its listener, before the next lookup overwrites it.
        View view;
        // The quoted description only feeds the message of the error thrown when the id is absent
        // from source; castView uses the same kind of text if the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.act_playing_bg, "field 'actPlayingBg'");
        target.actPlayingBg = finder.castView(view, R.id.act_playing_bg, "field 'actPlayingBg'");
        view = finder.findRequiredView(source, R.id.act_playing_bottom_comend, "field 'actPlayingBottomComend'");
        target.actPlayingBottomComend = finder.castView(view, R.id.act_playing_bottom_comend, "field 'actPlayingBottomComend'");
        view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
        target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
        // This id serves both a field and a click handler, so the same view object is cast into
        // the field and then gets a listener.
        view = finder.findRequiredView(source, R.id.playing_play_icon, "field 'playingPlay' and method 'goPlayOrPause'");
        target.playingPlay = finder.castView(view, R.id.playing_play_icon, "field 'playingPlay'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread has run once more, so a double tap reaches the handler once; the
        // handlers add their own isFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the captured final parameter, so this listener keeps calling the same
                // activity instance for as long as the view holds it.
                target.goPlayOrPause();
            }
        });
        view = finder.findRequiredView(source, R.id.act_playing_song_name, "field 'actPlayingSongName'");
        target.actPlayingSongName = finder.castView(view, R.id.act_playing_song_name, "field 'actPlayingSongName'");
        view = finder.findRequiredView(source, R.id.act_playing_singer_name, "field 'actPlayingSingerName'");
        target.actPlayingSingerName = finder.castView(view, R.id.act_playing_singer_name, "field 'actPlayingSingerName'");
        view = finder.findRequiredView(source, R.id.music_duration_played, "field 'musicDurationPlayed'");
        target.musicDurationPlayed = finder.castView(view, R.id.music_duration_played, "field 'musicDurationPlayed'");
        view = finder.findRequiredView(source, R.id.music_duration, "field 'musicDuration'");
        target.musicDuration = finder.castView(view, R.id.music_duration, "field 'musicDuration'");
        view = finder.findRequiredView(source, R.id.act_palying_comment_count, "field 'actPalyingCommentCount'");
        target.actPalyingCommentCount = finder.castView(view, R.id.act_palying_comment_count, "field 'actPalyingCommentCount'");
        view = finder.findRequiredView(source, R.id.playing_fav, "field 'playingFav' and method 'like'");
        target.playingFav = finder.castView(view, R.id.playing_fav, "field 'playingFav'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.like();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_mode, "field 'playingMode' and method 'changePlayMode'");
        target.playingMode = finder.castView(view, R.id.playing_mode, "field 'playingMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePlayMode();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_download, "field 'playingDownload' and method 'goDownLoad'");
        target.playingDownload = finder.castView(view, R.id.playing_download, "field 'playingDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goDownLoad();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_fg_img, "field 'playingFgImg'");
        target.playingFgImg = finder.castView(view, R.id.playing_fg_img, "field 'playingFgImg'");
        view = finder.findRequiredView(source, R.id.play_song_thumb, "field 'playSongThumb'");
        target.playSongThumb = finder.castView(view, R.id.play_song_thumb, "field 'playSongThumb'");
        view = finder.findRequiredView(source, R.id.play_song_lyr, "field 'playSongLyr'");
        target.playSongLyr = finder.castView(view, R.id.play_song_lyr, "field 'playSongLyr'");
        // Click-only bindings from here on: the view must exist, but no field keeps it, so unbind
        // has nothing to clear for these ids.
        view = finder.findRequiredView(source, R.id.playing_pre, "method 'goPre'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPre();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_next, "method 'goNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNext();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_playlist, "method 'openSongWindow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSongWindow();
            }
        });
        view = finder.findRequiredView(source, R.id.act_palying_comment, "method 'seeComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seeComment();
            }
        });
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.playing_share, "method 'goShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goShare();
            }
        });
        view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'bottomeWindow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomeWindow();
            }
        });
        view = finder.findRequiredView(source, R.id.lrc_control, "method 'showOrHideLrc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOrHideLrc();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.actPlayingBg = null;
        target.actPlayingBottomComend = null;
        target.seekbar = null;
        target.playingPlay = null;
        target.actPlayingSongName = null;
        target.actPlayingSingerName = null;
        target.musicDurationPlayed = null;
        target.musicDuration = null;
        target.actPalyingCommentCount = null;
        target.playingFav = null;
        target.playingMode = null;
        target.playingDownload = null;
        target.playingFgImg = null;
        target.playSongThumb = null;
        target.playSongLyr = null;
    }
}
