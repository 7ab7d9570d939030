/*
 * Binds MySongListInfoEditActivity's icon and its name and description fields, and sets click
 * handlers on three more views: the left toolbar view calls back, the right one calls saveEdit,
 * and the icon-choice view calls choicePhoto. All six lookups are required, so a layout missing
 * any of these ids fails when bind runs.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MySongListInfoEditActivity$$ViewBinder<T extends MySongListInfoEditActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.act_edit_song_list_icon, "field \'actEditSongListIcon\'");
        target.actEditSongListIcon = (ImageView) finder.castView(view, R.id.act_edit_song_list_icon, "field \'actEditSongListIcon\'");
        view = (View) finder.findRequiredView(source, R.id.act_edit_song_list_name, "field \'actEditSongListName\'");
        target.actEditSongListName = (EditText) finder.castView(view, R.id.act_edit_song_list_name, "field \'actEditSongListName\'");
        view = (View) finder.findRequiredView(source, R.id.act_edit_song_list_describe, "field \'actEditSongListDescribe\'");
        target.actEditSongListDescribe = (EditText) finder.castView(view, R.id.act_edit_song_list_describe, "field \'actEditSongListDescribe\'");
        view = (View) finder.findRequiredView(source, R.id.normal_toolbar_left, "method \'back\'");
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap reaches the target method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.normal_toolbar_right, "method \'saveEdit\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.saveEdit();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_edit_song_list_choice_icon, "method \'choicePhoto\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.choicePhoto();
            }
        });
    }

    /**
     * Only the three view fields are cleared; the click listeners stay attached to their views.
     */
    public void unbind(T target) {
        target.actEditSongListIcon = null;
        target.actEditSongListName = null;
        target.actEditSongListDescribe = null;
    }
}
