/*
 * Binds the song comment screen's title, cover and two text views to fields of a
 * SongCommentActivity, and sends clicks on the left toolbar control to its back method; unbind
 * clears the same four view fields.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

/**
 * Class describe:注解类
 */
public class SongCommentActivity$$ViewBinder<T extends SongCommentActivity> implements ButterKnife.ViewBinder<T>{
    /**
     * Each required view is found in source by its id and cast to the field's type; the string
     * names the field or method for the error raised when the view is missing or has the wrong
     * type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");
        target.normalToolbarTitle = (TextView) finder.castView(view,R.id.normal_toolbar_title,"field 'normalToolbarTitle'");

        view = (View)finder.findRequiredView(source,R.id.act_song_comment_song_icon,"field 'actSongCommentSongIcon'");
        target.actSongCommentSongIcon = (ImageView)finder.castView(view,R.id.act_song_comment_song_icon,"field 'actSongCommentSongIcon'");

        view = (View)finder.findRequiredView(source,R.id.act_song_comment_song_name,"field 'actSongCommentSongName'");
        target.actSongCommentSongName = (TextView)finder.castView(view,R.id.act_song_comment_song_name,"field 'actSongCommentSongName'");

        view = (View)finder.findRequiredView(source,R.id.act_song_comment_song_singer,"field 'actSongCommentSongSinger'");
        target.actSongCommentSongSinger = (TextView)finder.castView(view,R.id.act_song_comment_song_singer,"field 'actSongCommentSongSinger'");

        // The left toolbar view is not kept in a field; it only gets a debouncing click listener
        // that calls target.back().
        view = (View)finder.findRequiredView(source,R.id.normal_toolbar_left,"method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the four field references are nulled; the click listener set in bind stays on the
     * toolbar view.
     */
    @Override
    public void unbind(T target) {
        target.normalToolbarTitle = null;
        target.actSongCommentSongIcon = null;
        target.actSongCommentSongName = null;
        target.actSongCommentSongSinger = null;
    }
}
