package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.ui.FmRecodActivities.FmRecordActivity;

/**
 * Plays back a recording: play/pause button, progress and time, which the recorder screen updates.
 */
public class PlayDialog extends Dialog implements FmRecordActivity.OnPlayInfoListener {
    private final View.OnClickListener listener;
    private final SeekBar.OnSeekBarChangeListener seekListener;
    private SeekBar progress;
    private TextView time;
    private ImageView play;

    public PlayDialog(Context context, int theme, View.OnClickListener listener, SeekBar.OnSeekBarChangeListener seekListener) {
        super(context, theme);
        this.listener = listener;
        this.seekListener = seekListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recorder_play_layout);
        play = (ImageView) findViewById(R.id.dialog_recorder_play);
        progress = (SeekBar) findViewById(R.id.dialog_recorder_progress);
        time = (TextView) findViewById(R.id.dialog_recorder_time);
        play.setOnClickListener(listener);
        progress.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void progeress(int precent, String time) {
        progress.setProgress(precent);
        this.time.setText(time);
    }

    @Override
    public void playStatus(int status) {
        play.setImageResource(status == 1 ? R.drawable.ic_song_suspend : R.drawable.ic_song_play);
    }
}
