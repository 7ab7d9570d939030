/*
 * Attaches FmRecordActivity's layout views to its fields and its click handlers to their views,
 * using ButterKnife's Finder to look each view up by resource ID in the source. Each lookup uses
 * findRequiredView, so a missing ID stops binding with an error carrying the quoted description.
 * Views tied to a method get a DebouncingOnClickListener that calls the activity method. bind has
 * to run after the activity's layout is set; unbind only clears the field references.
 */
package cn.dalvetor.music.ui.FmRecodActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.SoundWaveView.WaveSurfaceView;

/**
 * Generic over T so a subclass of FmRecordActivity can be bound with the same code. Every field
 * written here is package-visible on the activity, which is what lets this binder assign it
 * directly.
 */
public class FmRecordActivity$$ViewBinder<T extends FmRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each view is fetched, then either cast into its
        // field, given a listener, or both.
        View view;
        // The quoted string only goes into the error raised when the view is absent or has the
        // wrong type; castView checks that the found view fits the field's declared widget type.
        view = (View) finder.findRequiredView(source, R.id.act_recorder_bg_name, "field 'actRecorderBgName'");
        target.actRecorderBgName = (TextView) finder.castView(view, R.id.act_recorder_bg_name, "field 'actRecorderBgName'");
        view = (View) finder.findRequiredView(source, R.id.audio_switch, "field 'audioSwitch'");
        target.audioSwitch = (LinearLayout) finder.castView(view, R.id.audio_switch, "field 'audioSwitch'");
        view = (View) finder.findRequiredView(source, R.id.record_seekbar, "field 'recordSeekbar'");
        target.recordSeekbar = (SeekBar) finder.castView(view, R.id.record_seekbar, "field 'recordSeekbar'");
        // This view is both stored in a field and made clickable, so its description names the
        // field and the method. The listener goes on the same object that castView returned.
        view = (View) finder.findRequiredView(source, R.id.act_fm_recorder_play_bg, "field 'actFmRecorderPlayBg' and method 'controlerBg'");
        target.actFmRecorderPlayBg = (ImageView) finder.castView(view, R.id.act_fm_recorder_play_bg, "field 'actFmRecorderPlayBg'");
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not run the
        // activity's toggle twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.controlerBg();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_recorder_start_time, "field 'actRecorderStartTime'");
        target.actRecorderStartTime = (TextView) finder.castView(view, R.id.act_recorder_start_time, "field 'actRecorderStartTime'");
        view = (View) finder.findRequiredView(source, R.id.act_recorder_end_time, "field 'actRecorderEndTime'");
        target.actRecorderEndTime = (TextView) finder.castView(view, R.id.act_recorder_end_time, "field 'actRecorderEndTime'");
        view = (View) finder.findRequiredView(source, R.id.music_bg_progress_normal, "field 'musicBgProgressNormal'");
        target.musicBgProgressNormal = (ProgressBar) finder.castView(view, R.id.music_bg_progress_normal, "field 'musicBgProgressNormal'");
        view = (View) finder.findRequiredView(source, R.id.act_recorder_bg_control, "field 'actRecorderBgControl'");
        target.actRecorderBgControl = (LinearLayout) finder.castView(view, R.id.act_recorder_bg_control, "field 'actRecorderBgControl'");
        // addMusicFile is reached from two views, this text prompt and the
        // act_fm_recorder_add_music button further down, so both open the same background-music
        // flow.
        view = (View) finder.findRequiredView(source, R.id.act_recorder_add_info, "field 'actRecorderAddInfo' and method 'addMusicFile'");
        target.actRecorderAddInfo = (TextView) finder.castView(view, R.id.act_recorder_add_info, "field 'actRecorderAddInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMusicFile();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_fm_record_totla_time, "field 'actFmRecordTotlaTime'");
        target.actFmRecordTotlaTime = (TextView) finder.castView(view, R.id.act_fm_record_totla_time, "field 'actFmRecordTotlaTime'");
        view = (View) finder.findRequiredView(source, R.id.act_fm_record_wave, "field 'actFmRecordWave'");
        target.actFmRecordWave = (WaveSurfaceView) finder.castView(view, R.id.act_fm_record_wave, "field 'actFmRecordWave'");
        view = (View) finder.findRequiredView(source, R.id.act_fm_recorder_controler, "field 'actFmRecorderControler' and method 'controlerRecorder'");
        target.actFmRecorderControler = (ImageView) finder.castView(view, R.id.act_fm_recorder_controler, "field 'actFmRecorderControler'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.controlerRecorder();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_bottom_listener_cut, "field 'actBottomListenerCut'");
        target.actBottomListenerCut = (LinearLayout) finder.castView(view, R.id.act_bottom_listener_cut, "field 'actBottomListenerCut'");
        // Views with no field are only looked up so they can get a listener. Binding still fails
        // if the layout lacks them.
        view = (View) finder.findRequiredView(source, R.id.act_fm_recorder_add_music, "method 'addMusicFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMusicFile();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_fm_record_play, "method 'rePlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rePlay();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_fm_recorder_save, "method 'saveRecorderFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveRecorderFile();
            }
        });
        // The goto_cut view is wired to save, which stops recording and opens the save dialog.
        view = (View) finder.findRequiredView(source, R.id.act_fm_record_goto_cut, "method 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.actRecorderBgName = null;
        target.audioSwitch = null;
        target.recordSeekbar = null;
        target.actFmRecorderPlayBg = null;
        target.actRecorderStartTime = null;
        target.actRecorderEndTime = null;
        target.musicBgProgressNormal = null;
        target.actRecorderBgControl = null;
        target.actRecorderAddInfo = null;
        target.actFmRecordTotlaTime = null;
        target.actFmRecordWave = null;
        target.actFmRecorderControler = null;
        target.actBottomListenerCut = null;
    }
}
