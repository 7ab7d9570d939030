/*
 * Records voice from the microphone into PCM segment files while a MixRunnable can play a chosen
 * background track, decoded to bgPcmPath, and draws the waveform. A one-second Timer counts the
 * recorded time in total; saving joins the first and second segments through FileContact, converts
 * the result to MP3 at lastFile with LameUtils, and stores a MyRecorderFmModel. The save can then
 * open the upload screen. Click handlers, timer ticks, worker threads and the MixRunnable and
 * FileContact callbacks share a set of flags and paths, so a new start only creates a segment
 * after isFirst has been set back to true. onCreate must bind views before initView and initAudio,
 * which use them.
 */
package cn.dalvetor.music.ui.FmRecodActivities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RecoderManager.AudioEncode;
import cn.dalvetor.music.RecoderManager.FileContact;
import cn.dalvetor.music.RecoderManager.MixRunnable;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.PlayDialog;
import cn.dalvetor.music.Widgets.SoundWaveView.WaveSurfaceView;
import cn.dalvetor.music.data.Beans.MyRecorderFmModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.FileManager.ChoiceBgMusicActivity;
import cn.dalvetor.music.ui.MyFmActivites.UploadFmProActivity;

import com.ralvivik.subat.RecoderManager.LameUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

/**
 * info receives background-track progress from MixRunnable, which gets this activity in initAudio.
 * finished and failure receive the merge results from the FileContact built in initView.
 */
public class FmRecordActivity extends BaseActivity implements MixRunnable.OnPlayInfoListener
        , FileContact.OnContactListener{


    /**
     * 录音
     * 1.读取背景音乐路径，转mp3为pcm----保存到背景音乐地址
     * 2.创建一个空的pcm文件用于保存录音
     * 3.播放背景音乐
     * 4.输录音到pcm
     * 5.播放录音----将背景音乐和录音pcm播放
     * 6.合并录音+背景音乐+生成音频文件（其中包括pcm--mp3）
     *
     */

    //音乐背景导入
    @Bind(R.id.act_recorder_bg_name)
    TextView actRecorderBgName;//添加背景音乐
    @Bind(R.id.audio_switch)
    LinearLayout audioSwitch;
    @Bind(R.id.record_seekbar)
    SeekBar recordSeekbar;
    @Bind(R.id.act_fm_recorder_play_bg)
    ImageView actFmRecorderPlayBg;
    @Bind(R.id.act_recorder_start_time)
    TextView actRecorderStartTime;
    @Bind(R.id.act_recorder_end_time)
    TextView actRecorderEndTime;
    @Bind(R.id.music_bg_progress_normal)
    ProgressBar musicBgProgressNormal;
    @Bind(R.id.act_recorder_bg_control)
    LinearLayout actRecorderBgControl;
    @Bind(R.id.act_recorder_add_info)
    TextView actRecorderAddInfo;
    //声波控制
    @Bind(R.id.act_fm_record_totla_time)
    TextView actFmRecordTotlaTime;//总时长
    @Bind(R.id.act_fm_record_wave)
    WaveSurfaceView actFmRecordWave;
    @Bind(R.id.act_fm_recorder_controler)
    ImageView actFmRecorderControler;//暂停、播放
    @Bind(R.id.act_bottom_listener_cut)
    LinearLayout actBottomListenerCut;//剪辑

    /**
     * audio
     */
    private static AudioRecord audioRecord;
    /**
     * Filled by getMinBufferSize in initAudio and handed to each new MixRunnable together with the
     * recorder.
     */
    private int recBufSize;//录音缓存区大小
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;//录音来源，从麦克风输入
    /**
     * With mono 16-bit samples at this rate, one second of captured PCM is 44100 × 2 = 88200
     * bytes.
     */
    private static final int FREQUENCY = 44100;//音频采样率，每秒钟取样的次数
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;//单声道
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;//音频数据格式
    /**
     * Counts timer ticks, one per second. Callers multiply by 1000 to get milliseconds, so total =
     * 2 gives 2000 ms, which just passes the "too short" checks.
     */
    private long total = 0;//总时长
    private Timer timer;//计时器
    public static final int CHOICE_MUSIC_BG = 2192;//选取背景音乐
    private OnPlayInfoListener onPlayInfoListener;

    /**
     * Starts true. setTime sets it to false, and the pause branches of startRecord and
     * addMusicFile set it back. startRecord reads it as a toggle between starting and pausing.
     */
    private boolean recodingIsPause = true;//录音是否暂停
    /**
     * While true, the next start builds a fresh recorder and MixRunnable and writes a new segment
     * file. It is set back to true wherever recording is fully stopped.
     */
    private boolean isFirst = true;//是否第一次录制
    /**
     * Despite its name, this flag holds the background-music icon state. controlerBg flips it, and
     * true means the play icon is showing.
     */
    private boolean isRecording = true;//正在播放
    private boolean isCanRecord = false;//是否有录制权限
    /**
     * Set by any startRecord call made while mixRunnable exists. Preview and save refuse to run
     * while it is false.
     */
    private boolean hasRecorded = false;//是否录制过

    private AudioEncode audioEncode;
    public String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/subat/";//保存路径
    /**
     * An empty string means no segment yet. The first start fills firstFile and later fresh starts
     * fill secondFile; after a merge, firstFile points at the joined file and secondFile is
     * emptied again.
     */
    private String firstFile = "", secondFile = "";
    private FileContact fileContact;
    private String contact = fileFolder + "contact.wav";
    private String bgPcmPath = fileFolder + "subat_bg.wav";//转为pcm的背景音乐
    /**
     * The name is fixed when the activity is created, so every preview merge writes to the same
     * file.
     */
    private String playPath = fileFolder + System.currentTimeMillis() + ".wav";
    /**
     * Set only by the save dialog's positive button. finished converts and stores the merged file
     * only while this is true.
     */
    private boolean isSave = false;
    private MixRunnable mixRunnable;
    /**
     * Background position and fraction, taken from the progress bar, that initAudio copies into
     * the next MixRunnable. Resetting them to 0 restarts the track.
     */
    private long bgProgress = 0;
    private double bgPrecent = 0;
    /**
     * Also fixed at creation. Whether lastFile exists is how save, saveRecorderFile and play tell
     * that the recording has already been converted.
     */
    private String lastName = System.currentTimeMillis() + ".mp3";
    private String lastFile = fileFolder + lastName;//最终合成文件
    /**
     * Chooses between opening the upload screen and finishing after a save completes.
     */
    private boolean isPublish = false;


    /**
     * Drives the preview dialog's once-a-second progress updates. play creates a new one for each
     * preview and cancels it when the dialog closes.
     */
    private Timer timerp;
    private AudioManager audioManager;
    /**
     * Makes onResume ask for storage access at most once per activity instance, rather than on
     * every resume.
     */
    private boolean storageAsked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist. initView and initAudio
        // come after it because they use recordSeekbar and actFmRecordWave.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fm_record_layout);
        ButterKnife.bind(this);
        initView();
        initFile();
        initAudio();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    /**
     * mkdir creates only the last folder level, and a failure to create the empty background file
     * is only printed. The empty file means bgPcmPath exists even before any track is chosen.
     */
    private void initFile() {
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdir();
        }
        File bgFile = new File(bgPcmPath);
        if (!bgFile.exists()) {
            try {
                bgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The seek bar sets two separate volumes. While it moves, the system music stream follows it
     * as a percentage of the stream maximum; on release, the mix voice gets a fraction from 0.0 to
     * 1.0.
     */
    private void initView() {
        fileContact = new FileContact(this);
        audioEncode = new AudioEncode();
        timer = new Timer();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        recordSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //设置系统多媒体音量
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        (int) ((seekBar.getProgress() / 100.00) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), AudioManager.FLAG_ALLOW_RINGER_MODES);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before the first MixRunnable exists, only the system volume changes.
                if (mixRunnable != null) {
                    mixRunnable.voice = seekBar.getProgress() / 100.00;
                }
            }
        });
    }

    /**
     * 添加背景音乐
     */
    @OnClick({R.id.act_recorder_add_info, R.id.act_fm_recorder_add_music})
    public void addMusicFile() {
        if (mixRunnable != null) {
            timer.cancel();
            mixRunnable.isPauseRecording = true;
            controlerBg();
            recodingIsPause = true;
            actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
            actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
            actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断访问文件权限是否已经获得
            if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                startActivityForResult(new Intent(this, ChoiceBgMusicActivity.class), CHOICE_MUSIC_BG);
            }
        } else {
            startActivityForResult(new Intent(this, ChoiceBgMusicActivity.class), CHOICE_MUSIC_BG);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200://读取文件夹权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ChoiceBgMusicActivity.class),
                            CHOICE_MUSIC_BG);
                } else {
                    showToast(StringTools.getString(this, R.string.no_read_file));
                }
                break;
            case 201://录音权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isCanRecord = true;
                    startRecord();
                } else {
                    showToast(StringTools.getString(this, R.string.no_recorder));
                    isCanRecord = false;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
        actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
        isRecording = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断读写文件权限是否已经获得
            if (!storageAsked && !(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                storageAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
            }
        }
    }


    /**
     * 背景音乐控制
     */

    @OnClick(R.id.act_fm_recorder_play_bg)
    public void controlerBg() {
        if (mixRunnable != null) {

            //播放背景音乐
            try {
                mixRunnable.startOrPauseMusic();
            } catch (Exception e) {
            }
            if (!mixRunnable.isRecording) {//没有录音
                showToast(StringTools.getString(this, R.string.no_record));
            } else {
                if (isRecording) {//播放背景音乐
                    actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicsuspend);
                    isRecording = false;
                } else {//暂停播放
                    actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
                    isRecording = true;
                }
            }
        }
    }

    /**
     * 录音控制
     */
    @OnClick(R.id.act_fm_recorder_controler)
    public void controlerRecorder() {
        if (Constant.isPlay) {
            RxBus.getInstance().post(1537);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO))) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 201);
            } else {
                startRecord();
            }
        } else {
            isCanRecord = true;
            startRecord();
        }
        LogTools.show("录音控制--recodingIsPause", "" + recodingIsPause);
        LogTools.show("录音控制--isFirst", "" + isFirst);
        LogTools.show("录音控制--isCanRecord", "" + isCanRecord);
    }

    /**
     * Works as a toggle and does nothing until initAudio has produced a MixRunnable. Paused with
     * isFirst set: build a new recorder and start a segment on a worker thread. Paused with
     * isFirst cleared: only restart the timer, which resumes the same segment. Not paused: pause.
     */
    private void startRecord() {

        if (mixRunnable != null) {
            if (recodingIsPause) {
                if (isFirst) {
                    // initAudio replaces mixRunnable, so the thread below uses the new instance,
                    // which already carries the saved background position.
                    initAudio();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A timestamp name is made each time, so a later fresh start replaces
                            // the secondFile name. The last argument asks for background playback
                            // only when a track name has been shown.
                            if (StringTools.isNull(firstFile)) {
                                firstFile = fileFolder + System.currentTimeMillis() + ".pcm";
                                mixRunnable.run(firstFile, bgPcmPath, !StringTools.isNull(actRecorderBgName.getText().toString()));
                            } else {
                                secondFile = fileFolder + System.currentTimeMillis() + ".pcm";
                                mixRunnable.run(secondFile, bgPcmPath, !StringTools.isNull(actRecorderBgName.getText().toString()));
                            }
                            //控制背景音量
                            mixRunnable.voice = 0.3;
                            // Start-up volume is 30%. The seek bar, the mix voice and the music
                            // stream are set to match, and setProgress also makes
                            // onProgressChanged set the stream again.
                            recordSeekbar.setProgress(30);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (0.30 * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), AudioManager.FLAG_ALLOW_RINGER_MODES);
                        }
                    }).start();
                }
                // setTime clears recodingIsPause and isFirst, so the next tap takes the pause
                // branch.
                setTime();
            } else {//暂停播放
                timer.cancel();
                mixRunnable.isPauseRecording = true;
                recodingIsPause = true;
                actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
                // isRecording is set to false just before controlerBg flips it, so the background
                // icon ends on play with isRecording true whenever the mix reports that it is
                // recording.
                isRecording = false;
                controlerBg();
            }
            // This is reached when pausing too, so any tap with a MixRunnable counts as having
            // recorded.
            hasRecorded = true;
        }
    }

    /**
     * 控制计时器
     */
    private void setTime() {
        actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_suspend);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                FmRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        total++;
                        actFmRecordTotlaTime.setText(TimeTools.getTime((int) (total * 1000)));
                        //录满一小时自动停止
                        if (total * 1000 == 60 * 60 * 1000) {
                            timer.cancel();
                            mixRunnable.setIsRunning(false);
                            bgProgress = 0;
                            bgPrecent = 0;
                            isFirst = true;
                            actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
                            actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
                        }
                    }
                });
            }
        }, 0, 1000);
        // These flags change after the timer is scheduled. Clearing isPauseRecording lets the
        // MixRunnable go on capturing.
        mixRunnable.isPauseRecording = false;
        recodingIsPause = false;
        isFirst = false;
    }

    /**
     * 重新试听
     */
    @OnClick(R.id.act_fm_record_play)
    public void rePlay() {
        if (!hasRecorded) {
            showToast(StringTools.getString(this, R.string.no_record));
        } else if (total * 1000 < 2000) {
            showToast(StringTools.getString(this, R.string.no_record_short));
        } else {
            //播放
            play();
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.act_fm_recorder_save)
    public void saveRecorderFile() {
        if (!hasRecorded) {//没有录音
            showToast(StringTools.getString(this, R.string.no_record));
            isPublish = false;
        } else {//已经录音
            if (new File(lastFile).exists()) {
                isPublish = true;
                publishPro();
            } else {
                isPublish = true;
                save();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_MUSIC_BG) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    long start = System.currentTimeMillis();
                    showLoadingView();
                    LogTools.show("+++++++++", "" + data.getStringExtra("music_path"));
                    if (!StringTools.isNull(data.getStringExtra("music_path"))) {
                        //删除背景音乐文件
                        File file = new File(bgPcmPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        mixRunnable.setIsRunning(false);
                        bgProgress = 0;
                        bgPrecent = 0;
                        isFirst = true;
                        isSave = false;//如果在保存的时候修改背景音乐则自动停止保存动作
                        fileContact();
                        //转为pcm并保存到背景路径
                        mp3ToWav(data);
                        actRecorderBgName.setText("" + data.getStringExtra("music_name"));
                    } else {
                        showToast("背景音乐错误");
                        // Returning here skips the recodingIsPause reset below. Every other path
                        // leaves recording marked as paused.
                        return;
                    }
                }
            }
        }
        recodingIsPause = true;
    }

    /**
     * The chosen track is decoded into bgPcmPath through AudioEncode. Only on success is the "add
     * music" prompt swapped for the background controls; an error just hides the loading view.
     */
    private void mp3ToWav(Intent data) {
        showLoadingView();
        audioEncode.doAudioEncode(data.getStringExtra("music_path"), bgPcmPath, new AudioEncode.OnCompletionListener() {
            @Override
            public void finish() {
                //转换完成
                stopLoadingView();
                actRecorderAddInfo.setVisibility(View.GONE);
                actRecorderBgControl.setVisibility(View.VISIBLE);
                stopLoadingView();
            }

            @Override
            public void error() {
                //转换失败
                stopLoadingView();
            }
        });
    }

    @Override
    public void info(final long now, final long total) {//背景音乐播放进度监听
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始时间
                actRecorderStartTime.setText(TimeTools.getTime((int) (now)));
                //音频总时长
                actRecorderEndTime.setText(TimeTools.getTime((int) (total)));
                //进度最大值

                musicBgProgressNormal.setMax((int) (total));
                musicBgProgressNormal.setProgress((int) (now));
            }
        });
    }

    /**
     * 录音
     */
    private void initAudio() {
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNELCONGIFIGURATION, AUDIOENCODING);
        LogTools.show("AudioRecorder--缓冲区大小", "" + recBufSize);

        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY, CHANNELCONGIFIGURATION, AUDIOENCODING, recBufSize);

        try {
            mixRunnable = new MixRunnable(FmRecordActivity.this, recBufSize, audioRecord, actFmRecordWave);
            mixRunnable.bgPosition = bgProgress;
            mixRunnable.percent = bgPrecent;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.act_fm_record_goto_cut)
    public void save() {//保存并停止录音
        if (new File(lastFile).exists()) {//文件已经保存
            showToast(StringTools.getString(this, R.string.file_has_save));
            isPublish = false;
            finish();
        } else {
            if (!hasRecorded) {//没有录音
                showToast(StringTools.getString(this, R.string.no_record));
                isPublish = false;
            } else if (total * 1000 < 2000) {//时间太短
                showToast(StringTools.getString(this, R.string.no_record_short));
                isPublish = false;
            } else {
                //停止录音和播放
                if (mixRunnable != null) {
                    timer.cancel();
                    mixRunnable.setIsRunning(false);
                    bgProgress = 0;
                    bgPrecent = 0;
                    isFirst = true;
                    actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
                    actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
                    isRecording = true;
                }

                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setTitle(StringTools.getString(this, R.string.act_recorder_save_file))
                        .setMessage(StringTools.getString(this, R.string.act_recorder_save_file_content))
                        .setPositiveButton(StringTools.getString(this, R.string.act_recorder_save), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                mixRunnable.setIsRunning(true);
                                isSave = true;
                                // audioSwitch is shown while saving and hidden again on success,
                                // on failure or when there is nothing to save.
                                audioSwitch.setVisibility(View.VISIBLE);
                                if (StringTools.isNull(firstFile)) {
                                    showToast(StringTools.getString(FmRecordActivity.this, R.string.no_record));
                                    audioSwitch.setVisibility(View.GONE);
                                } else {
                                    LogTools.show("保存----", "" + firstFile);
                                    LogTools.show("保存----", "" + secondFile);
                                    if (StringTools.isNull(secondFile)) {//第一次合成
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs off the UI thread. Conversion, the model save
                                                // and clearing firstFile all happen before control
                                                // returns to the UI thread. The stored time is in
                                                // milliseconds.
                                                LameUtils.convertMp3(firstFile, lastFile);
                                                MyRecorderFmModel myRecorderfmModel = new MyRecorderFmModel();
                                                myRecorderfmModel.setPath(lastFile);//保存路径
                                                myRecorderfmModel.setName(lastName);//保存名字
                                                myRecorderfmModel.setTime(total * 1000);
                                                myRecorderfmModel.save();
                                                firstFile = "";
                                                FmRecordActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        audioSwitch.setVisibility(View.GONE);
                                                        showToast(StringTools.getString(FmRecordActivity.this, R.string.save_sucdess));
                                                        publisPro();
                                                    }
                                                });
                                            }
                                        }).start();
                                    } else {
                                        fileContact();
                                    }

                                }
                            }
                        })
                        .setNegativeButton(StringTools.getString(this, R.string.go_on_redorder), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        }
    }

    /**
     * 开始上传
     */
    private void publisPro() {
        if (isPublish) {
            Intent intent = new Intent(this, UploadFmProActivity.class);
            MyRecorderFmModel myRecorderFmModel = new MyRecorderFmModel();
            myRecorderFmModel.setPath(lastFile);
            myRecorderFmModel.setTime(total * 1000);
            intent.putExtra(UploadFmProActivity.FM_LOCAL, myRecorderFmModel);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if (!StringTools.isNull(firstFile)) {
            showDilaog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is false for every key, and super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringTools.isNull(firstFile)) {
                showDilaog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * 返回
     */
    private void showDilaog() {
        if (!recodingIsPause) {
            controlerRecorder();
        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(StringTools.getString(this, R.string.exit_recorder))
                .setMessage(StringTools.getString(this, R.string.exit_recorder_txt))
                .setPositiveButton(StringTools.getString(this, R.string.exit_recorder_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (mixRunnable != null) {
                            mixRunnable.setIsRunning(false);
                            mixRunnable.bgPosition = 0;
                        }
                        File file1 = new File(firstFile);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        File file2 = new File(secondFile);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        finish();
                    }
                })
                .setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
    }

    /**
     * 文件安合并
     */
    private void fileContact() {
        LogTools.show("-------", "正在合并");
        if (!StringTools.isNull(firstFile) && !StringTools.isNull(secondFile)) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(firstFile));
            files.add(new File(secondFile));
            fileContact.doFileContact(files, fileFolder + "cotact_temp.raw", contact, false);
        }

    }

    @Override
    public void finished(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstFile = contact;
                secondFile = "";
                LogTools.show("-------", "我拼接完了");
                if (isSave) {
                    //最终保存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LameUtils.convertMp3(firstFile, lastFile);
                            isSave = false;
                            MyRecorderFmModel myRecorderfmModel = new MyRecorderFmModel();
                            myRecorderfmModel.setPath(lastFile);//保存路径
                            myRecorderfmModel.setName(lastName);//保存名字
                            myRecorderfmModel.setTime(total * 1000);
                            myRecorderfmModel.save();
                            firstFile = "";
                            FmRecordActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(StringTools.getString(FmRecordActivity.this, R.string.save_sucdess));
                                    audioSwitch.setVisibility(View.GONE);
                                    publishPro();
                                }
                            });
                        }
                    }).start();
                }
            }
        });

    }

    /**
     * 开始上传
     */
    private void publishPro() {
        if (isPublish) {
            Intent intent = new Intent(this, UploadFmProActivity.class);
            MyRecorderFmModel myRecorderFmModel = new MyRecorderFmModel();
            myRecorderFmModel.setPath(lastFile);
            myRecorderFmModel.setTime(total * 1000);
            intent.putExtra(UploadFmProActivity.FM_LOCAL, myRecorderFmModel);
            startActivity(intent);
        }
    }

    @Override
    public void failure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogTools.show("------", "拼接出错");
                isSave = false;
                audioSwitch.setVisibility(View.GONE);
            }
        });

    }


    /**
     * PlayDialog implements this, as play assigns it. progeress gets a 0–100 percent and
     * "position/duration" text; playStatus gets 1 while playing and 0 on pause or completion.
     */
    public interface OnPlayInfoListener {
        //播放进度
        void progeress(int precent, String time);

        //播放状态
        void playStatus(int status);
    }

    /**
     * Set once the preview's MediaPlayer is prepared, and cleared as each preview starts. Until then
     * the play button only shows a loading toast.
     */
    boolean isReady = false;

    /**
     * 播放
     */
    private void play() {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        isReady = false;
        timerp = new Timer();
        if (!new File(lastFile).exists()) {

            //暂停播放
            if (mixRunnable != null) {
                timer.cancel();
                mixRunnable.setIsRunning(false);
                isFirst = true;
                actFmRecorderControler.setImageResource(R.drawable.btn_r_recorder_start);
                actFmRecorderPlayBg.setImageResource(R.drawable.ic_r_recorder_musicplay);
                isRecording = true;
                // The fraction comes from the bar: progress 30000 with a max of 120000 gives
                // bgPrecent 0.25.
                bgProgress = musicBgProgressNormal.getProgress();
                bgPrecent = musicBgProgressNormal.getProgress() / (double) musicBgProgressNormal.getMax();
            }
            if (StringTools.isNull(firstFile)) {
                showToast(StringTools.getString(this, R.string.error_info_1));
                return;
            } else {
                mixRunnable.setIsRunning(false);
                bgProgress = musicBgProgressNormal.getProgress();
                isFirst = true;
                ArrayList<File> arrayList = new ArrayList<>();
                arrayList.add(new File(firstFile));
                arrayList.add(new File(secondFile));
                new FileContact(new FileContact.OnContactListener() {
                    @Override
                    public void finished(String data) {
                        //播放
                        try {
                            mediaPlayer.setDataSource(data);
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    isReady = true;
                                }
                            });
                            firstFile = data;
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogTools.show("试听", e.toString());
                        }
                    }

                    @Override
                    public void failure() {

                        LogTools.show("-----", "试听出错");
                    }
                }).doFileContact(arrayList, fileFolder + "cotact_temp.raw", playPath, true);
            }
        } else {
            // An already converted MP3 is previewed directly, with no merge.
            try {
                mediaPlayer.setDataSource(lastFile);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isReady = true;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                LogTools.show("试听", e.toString());
            }
        }
        final PlayDialog playDialog = new PlayDialog(this, R.style.Dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_recorder_play:

                        if (isReady) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                onPlayInfoListener.playStatus(0);
                            } else {

                                mediaPlayer.start();
                                onPlayInfoListener.playStatus(1);
                                timerp.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mediaPlayer.isPlaying()) {
                                                    // A position of 30000 ms in a 120000 ms file gives
                                                    // (int)(0.25 × 100) = 25 percent.
                                                    onPlayInfoListener.progeress((int) (mediaPlayer.getCurrentPosition() / (double) mediaPlayer.getDuration() * 100),
                                                            TimeTools.getTime(mediaPlayer.getCurrentPosition()) + "/" +
                                                                    TimeTools.getTime(mediaPlayer.getDuration()));

                                                }
                                            }
                                        });
                                    }
                                }, 0, 1000);

                            }
                        } else {
                            showToast(StringTools.getString(FmRecordActivity.this, R.string.loading));
                        }
                        break;
                    default:
                        break;
                }
            }

        }, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }

        );
        // Must be set before the dialog's button can be pressed, because the click and completion
        // handlers call it.
        onPlayInfoListener = playDialog;
        playDialog.show();
        playDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The player is released here, so it cannot be reused once the dialog closes. Only a
                // prepared player can stop.
                timerp.cancel();
                if (isReady) mediaPlayer.stop();
                mediaPlayer.release();

            }
        });

        // Reports the paused state when playback reaches the end.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayInfoListener.playStatus(0);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (mixRunnable != null) {
            mixRunnable.setIsRunning(false);
        }
        File file = new File(bgPcmPath);

        if (file.exists()) {
            file.delete();
        }
        File testFile = new File(fileFolder + "123456.pcm");
        if (testFile.exists()) {
            testFile.delete();
        }
        File file2 = new File(fileFolder + "contact.wav");
        if (file2.exists()) {
            file2.delete();
        }
    }
}
