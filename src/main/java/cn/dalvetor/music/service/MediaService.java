/*
 * Plays a song list in the background with an IjkMediaPlayer. Playback is driven by RxBus events,
 * by notification buttons arriving through onStartCommand, by audio-focus changes and by
 * headphones being unplugged. Every path shares mSongList and the index current. playSong picks
 * the source: a local /storage/ path, a downloaded file found through FileInfoDbHelper, or a link
 * that ServicePresenter fetches and hands back through setSongLink. toPlay rebuilds the player for
 * each track and posts progress every 500 ms; when a track completes, playFinish advances
 * according to playmode. Pausing saves a JSON MusicTrack to preferences, so a later load with
 * isFirst set can restore the index and position through hasOldStatus.
 */
package cn.dalvetor.music.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.Message;
import cn.dalvetor.music.RxJava.MusicTrack;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.PlayState;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.DownLoads.IServiceLink;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.ServicePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.IndexAdActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayMode;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements IServiceLink so the presenter created in onCreate can hand a resolved stream address
 * back through setSongLink.
 */
public class MediaService extends Service implements IServiceLink {

    private AudioManager audioManager;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ServicePresenter mservicePresenter;
    /**
     * Play-state codes carried inside MusicTrack objects: PAUSING marks pause snapshots and the
     * track-start broadcast, and PLAYING marks the periodic progress posts from the timer task.
     */
    public static final int PAUSING = 273 * 3;
    public static final int STOP = 273 * 5;
    public static final int PLAYING = 273 * 2;
    public static final String EXIT_APP = "exit_app";
    /**
     * Serves both as the action of the track-start broadcast sent by toPlay and as the filter of
     * exitBrodcastReceiver, so a PLAY_ID broadcast whose EXIT_APP extra is true clears the
     * notification.
     */
    public static final String PLAY_ID = "play_id";
    public static final String PLAY_ID_DATA = "play_id_data";
    public static final String PLAY_SONG_INFO_DATA = "play_song_info_data";
    public static final String PLAY_COMPLETE = "play_complete";
    public static final String PLAY_DOING = "play_ing";
    /**
     * Set only when a transient focus loss paused playback; regaining focus resumes playback only
     * while it is true, and pause() clears it so a user pause is not undone by a later focus gain.
     */
    public boolean isDisturbed = false;
    private NotificationManager manger;
    /**
     * A single fixed id, so each sendCustomerNotification call replaces the previous notification
     * and cancel removes it.
     */
    private int notifiation_id = 8;
    /**
     * Code sent in a PlayState after sequential next or previous moves the index; random mode does
     * not post it.
     */
    public static final int NEXT = 1092;
    /**
     * Mode 2 is applied as player looping both here and again in toPlay, because each new player
     * starts without that flag.
     */
    private int playmode = 1; //1循环 2单曲 3随机
    // 一些控制参数
    public static final int CommandPlay = 1;
    /**
     * These command values travel in the "command" extra of the notification's PendingIntents and
     * are dispatched in onStartCommand.
     */
    public static final int CommandNext = 2;
    public static final int CommandClose = 3;
    public static final int CommandPause = 4;
    /**
     * Static, so the player outlives a single service instance in the process; onCreate builds one
     * only when the field is null.
     */
    private static IjkMediaPlayer mediaPlayer;
    /**
     * 服务中交互对象
     */
    private MediaBinder mediaBinder = new MediaBinder();
    /**
     * True means the next playSong call must load a source for current; false makes playSong
     * toggle pause and resume instead. List changes, playFinish and stop set it back to true.
     */
    private boolean isFirst = true;
    private ArrayList<SongListModel.DataBean> mSongList = new ArrayList<>();
    /**
     * 当前播放的索引
     */
    private int current = 0;
    /**
     * Filled from a saved pause snapshot by hasOldStatus, and set to 0 when no snapshot can be
     * read.
     */
    private int nowPosition = 0;//上次播放到 音频的什么地方
    private boolean isPlayingPhone = false;
    /**
     * The subscription is made when the service object is built, before onCreate runs, and each
     * event is handled on a new thread.
     */
    private Disposable playercontrol = RxBus.getInstance().toObserverable(Integer.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.newThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer mInteger) throws Exception {
                    LogTools.show("///////", "播放控制");
                    // 1536 and 1537 both end up toggling when a track is already loaded, 1538
                    // moves forward, 1571 moves back, and 1543 tears everything down.
                    switch (mInteger) {
                        case 1536:
                            playSong();
                            break;
                        case 1537:
                            pause();
                            break;
                        case 1538:
                            playFinish(true);
                            break;
                        case 1571:
                            playFinish(false);
                            break;
                        case 1543:
                            // The list is emptied before playFinish, so playFinish takes its
                            // empty-list branch and only resets the player, instead of starting
                            // another song.
                            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                            mSongList.clear();
                            playFinish(true);
                            DbHelper.removeAll();
                            //清空缓存，清空记录的值
                            Constant.isPlay = false;
                            Constant.NOW_INDEX = -1;
                            Constant.NOW_PLAY_POSITION = "0";
                            break;

                    }
                }
            });

    /**
     * Message events with code 1801 carry an Integer seek target, which setProgress hands to the
     * player.
     */
    private Disposable player = RxBus.getInstance().toObserverable(Message.class).subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.newThread()).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) throws Exception {
                    switch (message.getCode()) {
                        case 1801:
                            setProgress((Integer) message.getObject());
                            break;
                        default:
                            break;
                    }
                }
            });

    /**
     * Stores the mode for future tracks and applies looping to the current player at once, so the
     * change takes effect without restarting the song.
     */
    private Disposable playModel = RxBus.getInstance().toObserverable(PlayMode.class).subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.newThread()).subscribe(new Consumer<PlayMode>() {
                @Override
                public void accept(PlayMode playMode) throws Exception {
                    if (playMode != null) {
                        switch (playMode.getModel()) {
                            case 1:
                                playmode = 1;
                                mediaPlayer.setLooping(false);
                                break;
                            case 2:
                                playmode = 2;
                                mediaPlayer.setLooping(true);
                                break;
                            case 3:
                                mediaPlayer.setLooping(false);
                                playmode = 3;
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

    /**
     * throttleFirst accepts one list message and then drops any others that arrive within 500 ms,
     * so rapid repeated taps act only once.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.newThread()).subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage message) throws Exception {
                    LogTools.show("///////", "列表控制");
                    // a song chosen from the list: the paused one is not taken up again (hasOldStatus)
                    PreferManager.getInstance(MediaService.this).savePlayStatus("");
                    switch (message.getCode()) {
                        case 1536:
                            isFirst = true;
                            // Setting isFirst before playSong makes it load the chosen index
                            // instead of toggling pause on the old track.
                            current = message.getNowindex();
                            playSong();
                            break;
                        case 1540:
                            //添加播放列表
                            synchronized (MediaService.this) {
                                isFirst = true;
                                mSongList.clear();
                                // Because the list was just cleared, the contains check in
                                // filterArray removes nothing here; only entries that are null or
                                // have empty art are dropped.
                                mSongList.addAll(filterArray((ArrayList<SongListModel.DataBean>) message.getObject()));
                                // A negative index from the sender falls back to the first song.
                                current = message.getNowindex() < 0 ? 0 : message.getNowindex();
                                playSong();
                                // The stored copy is replaced by the new list, and onCreate
                                // reloads it from there.
                                DbHelper.removeAll();
                                DbHelper.saveSong(mSongList);
                            }
                            break;
                        case 1542:
                            SongListModel.DataBean dataBean = (SongListModel.DataBean) message.getObject();
                            //需要考虑删除前的index 和 当前播放的 index
                            DbHelper.removeSongOne(dataBean.getName());
                            // Removes by position only when that position exists, so a stale index
                            // from the sender leaves the list unchanged.
                            if (mSongList.size() > message.getNowindex()) {//容错机制
                                mSongList.remove(message.getNowindex());
                            }
                            if (mSongList.size() < 1) {
                                //列表没有歌曲了，直接停止播放
                                playFinish(true);
                            }
                            // Example: list [A,B,C] playing C at current 2, and index 2 is
                            // removed. The size drops to 2, current equals the size, so it becomes
                            // 1 and B starts. Removing index 0 instead only shifts current from 2
                            // to 1, which still points at C.
                            if (message.getNowindex() == current) {//删除的歌曲正好在当前播放
                                LogTools.show("当前播放 id ----", current + "---" + (mSongList.size() - 1));
                                if (current == mSongList.size()) {//防止数组索引越界
                                    current = mSongList.size() - 1;
                                }
                                isFirst = true;
                                playSong();
                            } else if (message.getNowindex() < current) {//删除的歌曲在当前播放之前，当前播放id需要-1
                                current--;
                                Constant.NOW_INDEX = current;
                            }
                            break;
                        case 1541:
                            //添加单曲播放
                            addSingleSong(message);
                            break;
                    }
                }
            });

    /**
     * 接受应用退出的广播
     */
    private BroadcastReceiver exitBrodcastReceiver = new BroadcastReceiver() {
        // Only an extra of EXIT_APP set to true cancels the notification; any other broadcast on
        // PLAY_ID is ignored here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isExit = intent.getBooleanExtra(EXIT_APP, false);
                if (isExit) {//清空通知栏
                    manger.cancel(notifiation_id);
                }
            }
        }
    };
    /**
     * The same listener object must be passed to requestAudioFocus and abandonAudioFocus, so it is
     * kept in a field.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {//焦点改变后的回调

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: //获得焦点
                    LogTools.show("音乐播放", "获得焦点");
                    // Resumes only what a transient loss paused; a gain after a user pause or
                    // after a permanent loss does nothing.
                    if (isDisturbed) {
                        mediaPlayer.start();//启动播放
                        Constant.setIsPlay(true);
                        Intent intent= new Intent("com.subat.play_status");
                        intent.putExtra("com.subat.play_status",true);
                        sendBroadcast(intent);

                        // Play type "3" gets no notification on resume; every other type rebuilds
                        // it to show the playing state.
                        if (!PreferManager.getInstance(MediaService.this).getPlayType().equals("3")) {
                            if (mSongList != null && mSongList.size() > 0)
                                sendCustomerNotification(0, mSongList.get(current).getArt(), mSongList.get(current).getTitle(), mSongList.get(current).getSinger_name());
                        }
                        isDisturbed = false;//恢复标识
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://失去焦点
                    LogTools.show("音乐播放", "失去焦点");
                    //应该是永久性丢失
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);

                    stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://失去音频焦点，但是会很快再次获得焦点
                    if (mediaPlayer.isPlaying()) {
                        // isDisturbed is set after pause() returns, because pause() clears the
                        // flag at its start.
                        pause();//暂停播放
                        isDisturbed = true;
                    }
                    LogTools.show("音乐播放", "AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                default:
                    LogTools.show("音乐播放", focusChange + "");
                    break;
            }
        }

    };
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //处理耳机断开广播
            String action = intent.getAction();
            // Pauses only; unlike pause(), unplugging never resumes playback, and nothing happens
            // when the index is out of range or the player is already idle.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {//耳机断开
                if (mSongList.size() > current && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    MusicTrack mMusicTrack = new MusicTrack((int) mediaPlayer.getCurrentPosition(),
                            (int) mediaPlayer.getDuration(), PAUSING,
                            mSongList.get(current).getArt(),
                            mSongList.get(current).getTitle(),
                            mSongList.get(current).getSinger_name(),
                            mSongList.get(current).getName(),
                            current);
                    String data = GsonUtil.toJsonString(mMusicTrack);
                    // The saved snapshot lets a later load with isFirst set restore this song and
                    // position through hasOldStatus.
                    PreferManager.getInstance(MediaService.this).savePlayStatus(data);//记录每次暂停时间
                    RxBus.getInstance().post(mMusicTrack);
                    Constant.isPlay = false;
                    Intent intent1= new Intent("com.subat.play_status");
                    intent1.putExtra("com.subat.play_status",false);
                    sendBroadcast(intent1);
                    if (mSongList != null && mSongList.size() > 0)
                        sendCustomerNotification(0, mSongList.get(current).getArt(), mSongList.get(current).getTitle(), mSongList.get(current).getSinger_name());
                }
            }
        }
    };

    /**
     * Binding returns MediaBinder, through which a client gets this service object directly.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mediaBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The wake lock lets playback keep the CPU running with the screen off; it is applied only
        // when a player is created here.
        if (mediaPlayer == null) {
            mediaPlayer = getInstance();
            mediaPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);//后台设置唤醒
        }
        // Registered in onCreate and unregistered in onDestroy, so the registrations stay paired
        // for each service instance.
        registerReceiver(exitBrodcastReceiver, new IntentFilter(PLAY_ID));
        mSongList.clear();
        // Restores the list persisted by DbHelper.saveSong from earlier list changes.
        mSongList.addAll(DbHelper.selectSongList());
        mTimer = new Timer();
        mservicePresenter = new ServicePresenter(this);
        manger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Constant.isPlay && current > 0 && current < mSongList.size()) {
            mediaPlayer.reset();
            mediaPlayer = new IjkMediaPlayer();
            Constant.isPlay = false;
            LogTools.show("----p", "修改");
            toPlay(mSongList.get(current).getName());
        }
        // Must be set before any playSong, since requestFocus and the focus listener call it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerHeadsetPlugReceiver();
    }

    /**
     * commd 1 forces the pause icon, because play() only starts async preparation, so isPlaying is
     * still false when this is called right after it. The artwork folder depends on the play type:
     * type "2" uses media/, all others use program/.
     */
    private void sendCustomerNotification(int commd, String icon, String title, String content) {
        String path;
        if (PreferManager.getInstance(this).getPlayType().equals("2")) {
            path = ImageTools.getImgPath("media/", icon, "!middle");
        } else {
            path = ImageTools.getImgPath("program/", icon, "!middle");
        }
        // Glide's get() blocks until the bitmap is ready, so the load runs in doInBackground. An
        // interrupted or failed load returns null, and the placeholder image is shown.
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap thumb = null;
                try {
                    thumb = Glide.with(MediaService.this)
                            .load(params[0])
                            .asBitmap()
                            .centerCrop()
                            .into(80, 80)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return thumb;
            }
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(MediaService.this);
                builder.setContentTitle("苏巴提");
                builder.setContentText("音乐播放");
                builder.setSmallIcon(R.drawable.ic_notifications);
                builder.setAutoCancel(false);
                // Ongoing and not auto-cancelled, so the user cannot swipe it away; only cancel
                // calls in this service remove it.
                builder.setOngoing(true);
                builder.setShowWhen(false);

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_template_customer);

                remoteViews.setTextViewText(R.id.title, title);
                remoteViews.setTextViewText(R.id.text, content);
                remoteViews.setImageViewResource(R.id.icon,R.drawable.bg_seat_music);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.icon, bitmap);
                } else {
                    remoteViews.setImageViewResource(R.id.icon,R.drawable.bg_seat_music);
                }
                // && binds tighter than ||, so this reads as (player exists and is playing) or
                // commd is 1.
                if (mediaPlayer != null && mediaPlayer.isPlaying() || commd == 1) {
                    remoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.ic_mini_suspend);
                } else {
                    remoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.ic_mini_play);
                }
                Intent Intent1=new Intent(MediaService.this,MediaService.class);
                Intent1.putExtra("command", CommandPlay);
                // Request codes 5, 6 and 7 keep the three PendingIntents apart. Intents that
                // differ only in extras count as the same PendingIntent, so the buttons would
                // otherwise share one command.
                PendingIntent PIntent1 = PendingIntent.getService(MediaService.this, 5, Intent1, 0);
                remoteViews.setOnClickPendingIntent(R.id.notification_play_pause,PIntent1);

                Intent Intent2=new Intent(MediaService.this,MediaService.class);
                Intent2.putExtra("command", CommandNext);
                PendingIntent PIntent2 = PendingIntent.getService(MediaService.this, 6, Intent2, 0);
                remoteViews.setOnClickPendingIntent(R.id.notification_next, PIntent2);

                Intent Intent3=new Intent(MediaService.this,MediaService.class);
                Intent3.putExtra("command", CommandClose);
                PendingIntent PIntent3 = PendingIntent.getService(MediaService.this, 7, Intent3, 0);
                remoteViews.setOnClickPendingIntent(R.id.notification_close,PIntent3);

                // Tapping the body of the notification opens IndexAdActivity instead of sending a
                // command.
                Intent intent3 = new Intent(MediaService.this, IndexAdActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(MediaService.this, 0, intent3, 0);
                remoteViews.setOnClickPendingIntent(R.id.status_bar_latest_event_content, pendingIntent);
                builder.setContent(remoteViews);
                Notification notification = builder.build();
                manger.notify(notifiation_id, notification);
            }
        };
        task.execute(path);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command=0;
        // A sticky restart can deliver a null intent; that case returns without running any
        // command.
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }else {
            command = intent.getIntExtra("command", 0);
            // the sleep timer of HomeActivity sends "stop"
            if ("stop".equals(intent.getStringExtra("stop"))) command = CommandClose;
        }
        // Close removes the notification before stopping; the other commands leave it for the
        // playback code to refresh.
        if (command==CommandClose){
            manger.cancel(notifiation_id);
        }
        LogTools.show("onStartCommand+++++ ",command+"");
        switch (command){
            // Toggles: pause when playing, otherwise playSong, which loads a track when isFirst is
            // set and resumes the current one when it is not.
            case CommandPlay:
                if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                    pause();
                }else{
                    playSong();
                }
                break;
            case CommandNext:
                playFinish(true);
                break;
            case CommandClose:
                stop();
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be handled above.
        return START_STICKY;
    }

    /**
     * Position in the player's units, from the 1801 message; this does nothing while no player
     * exists.
     */
    private void setProgress(int pro) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pro);
        }
    }

    /**
     * 初始化多媒体播放器
     * @return
     */
    public IjkMediaPlayer getInstance() {
        // Lazily creates the shared static player. toPlay calls this after releasing the old
        // player, so each track gets a fresh instance.
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * @param isNext 播放结束后，默认播放下一首
     */
    private synchronized void playFinish(boolean isNext) {
        // isFirst is set so playSong loads the new index instead of toggling pause.
        try {
            isFirst = true;
            // the next or previous song: the paused one is not taken up again (hasOldStatus)
            PreferManager.getInstance(this).savePlayStatus("");
            if (mSongList != null && mSongList.size() > 0) {
                LogTools.show("下一首", "" + current);
                if (playmode == 3) {//随机音乐
                    // Random mode draws again only once when the draw repeats current, so with
                    // five songs and current 2, the song at index 2 can still come up.
                    int k = new Random().nextInt(mSongList.size());
                    if (k == current) {
                        k = new Random().nextInt(mSongList.size());
                    }
                    current = k;
                } else {
                    if (isNext) {
                        // Wraps at both ends: with 3 songs, next from index 2 goes to 0 and
                        // previous from index 0 goes to 2.
                        current = ++current > mSongList.size() - 1 ? 0 : current;
                    } else {
                        current = --current < 0 ? mSongList.size() - 1 : current;
                    }
                    RxBus.getInstance().post(new PlayState(NEXT, current));
                }
                playSong();
            } else {
                // With no songs left, the player is only reset and no notification or broadcast is
                // sent.
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            // Any failure above is retried once more with whatever player getInstance returns,
            // then playSong is called again.
            mediaPlayer=getInstance();
            playSong();
        }
    }

    /**
     * 当前播放的是不是 继续播放
     */
    private void hasOldStatus() {
        // Takes over the saved index and position only when the snapshot's song name matches the
        // first list entry and current is within the list. The snapshot is cleared afterwards, so
        // it is used at most once.
        MusicTrack oldTrack = GsonUtil.getBean(PreferManager.getInstance(this).getPlayStatus(), MusicTrack.class);
        if (oldTrack != null) {
            if (hasTheSong(oldTrack.getSongName())) {
                if (current < mSongList.size()) {
                    current = oldTrack.getNowIndex();
                    nowPosition = oldTrack.getNowPosition();
                }
            }
        } else {
            nowPosition = 0;
        }
        PreferManager.getInstance(this).savePlayStatus("");
    }

    /**
     * Clears the snapshot after toPlay, so a pause snapshot read during this load is not applied
     * again on a later load.
     */
    public synchronized void play(String path) throws IllegalStateException {
        toPlay(path);
        PreferManager.getInstance(this).savePlayStatus("");
    }

    private synchronized void toPlay(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = getInstance();
            }
            // Snapshot recovery runs only for fresh loads; loads with isFirst false never reach
            // here through playSong.
            if (isFirst) hasOldStatus();
            // The player is reset, released and rebuilt for every track, so the looping flag is
            // set again from playmode for each song.
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = getInstance();
            mediaPlayer.setLooping(playmode == 2);
            mediaPlayer.setDataSource(path);//设置数据源
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Playback starts once preparation ends. Any previous progress task is
                    // cancelled first, so only one task posts progress for the shared timer.
                    iMediaPlayer.start();
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Progress is posted only while the global flag and the player both
                            // say it is playing and the index is valid; the text fields are left
                            // empty because receivers need only the times and index.
                            if (mediaPlayer != null && Constant.isPlay && mediaPlayer.isPlaying() && current < mSongList.size())
                                RxBus.getInstance().post(new MusicTrack((int) mediaPlayer.getCurrentPosition(),
                                        (int) mediaPlayer.getDuration(), PLAYING, "", "", "", "",
                                        current));
                        }
                    };
                    if (mTimer != null) {
                        // Starts at once and repeats every 500 ms on the Timer thread, which is
                        // created in onCreate and cancelled in onDestroy.
                        mTimer.schedule(mTimerTask, 0, 500);
                    }

                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // The flag is cleared before playFinish, so the timer task posts no progress
                    // for the finished track before the next one starts.
                    Constant.isPlay = false;
                    LogTools.show("----p", "播放完成");
                    playFinish(true);
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // Returning false lets the completion listener move on to the next song.
                    return false;
                }
            });
            // Broadcasts the new track's id and a MusicTrack with position 0, so listeners can
            // update their display before preparation finishes.
            Intent mIntent = new Intent(PLAY_ID);
            mIntent.putExtra(PLAY_ID_DATA, mSongList.get(current).getId());
            MusicTrack mMusicTrack = new MusicTrack(0, 0, PAUSING,
                    mSongList.get(current).getArt(),
                    mSongList.get(current).getTitle(),
                    mSongList.get(current).getSinger_name(),
                    mSongList.get(current).getName(),
                    current);
            mIntent.putExtra(PLAY_SONG_INFO_DATA, mMusicTrack);
            sendBroadcast(mIntent);
            // Records the playing song in Constant, where the 1543 clear and the list removal also
            // update it.
            Constant.NOW_PLAY_POSITION = mSongList.get(current).getId();
            Constant.NOW_INDEX = current;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the global flag is cleared and a play-status broadcast of false tells
            // listeners nothing is playing.
            Constant.isPlay = false;
            Intent intent = new Intent("com.subat.play_status");
            intent.putExtra("com.subat.play_status", false);
            sendBroadcast(intent);
        }
    }

    /**
     * isFirst is set because a stopped player cannot simply be started again; the next playSong
     * reloads the track from its source.
     */
    public void stop() {
        Constant.isPlay = false;
        isFirst = true;
        mediaPlayer.stop();
    }

    public void pause() {
        // A user pause or resume cancels any pending resume from a transient focus loss.
        isDisturbed = false;
        if (mSongList.size() > current) {
            boolean ispause=true;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                MusicTrack mMusicTrack = new MusicTrack((int) mediaPlayer.getCurrentPosition(),
                        (int) mediaPlayer.getDuration(), PAUSING,
                        mSongList.get(current).getArt(),
                        mSongList.get(current).getTitle(),
                        mSongList.get(current).getSinger_name(),
                        mSongList.get(current).getName(),
                        current);
                String data = GsonUtil.toJsonString(mMusicTrack);
                // Pause snapshot, read back later by hasOldStatus when a song is loaded with
                // isFirst set.
                PreferManager.getInstance(MediaService.this).savePlayStatus(data);
                ispause=false;
                RxBus.getInstance().post(mMusicTrack);
                LogTools.show("----p", "pause");
                Constant.isPlay = false;
            } else {
                // The track is only resumed, not reloaded, so it continues from where the player
                // stopped.
                mediaPlayer.start();
                ispause=true;
                Constant.setIsPlay(true);
            }
            // The extra is true after resuming and false after pausing, matching the other
            // play-status broadcasts.
            Intent intent= new Intent("com.subat.play_status");
            intent.putExtra("com.subat.play_status",ispause);
            sendBroadcast(intent);
            if (mSongList != null && mSongList.size() > 0)
                sendCustomerNotification(0, mSongList.get(current).getArt(), mSongList.get(current).getTitle(), mSongList.get(current).getSinger_name());
        }
    }

    /**
     * 过滤重复部分
     *
     * @param objects 要过滤的数组
     * @return 过滤后的数组
     */
    public ArrayList<SongListModel.DataBean> filterArray(ArrayList<SongListModel.DataBean> objects) {
        // Keeps the order of the input and drops entries that are null, that have empty art, or
        // that equal an entry already in mSongList.
        ArrayList<SongListModel.DataBean> tmp = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) != null) {
                if (!StringTools.isNull(objects.get(i).getArt())) {//空对象清除
                    if (!mSongList.contains(objects.get(i))) {
                        tmp.add(objects.get(i));
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * Matches by id only. addSingleSong calls it only after hasSong matched both id and name, so
     * the fallback of 0 is reached only when no id matches.
     */
    private int getIndexFromList(SongListModel.DataBean dt) {
        for (int i = 0; i < mSongList.size(); i++) {
            if (mSongList.get(i).getId().equals(dt.getId())) {
                return i;
            }
        }
        return 0;
    }

    private synchronized void playSong() {
        // Focus is requested before any other step, even when the list is empty, and the result is
        // not checked.
        requestFocus();
        if (mSongList == null || (mSongList != null && mSongList.size() < 1))
            return;
        // Maps the stored play type to the type used for downloads and links: "1" becomes "2", "3"
        // stays "3", and anything else becomes "1".
        String type=PreferManager.getInstance(this).getPlayType().equals("1")?"2":PreferManager.getInstance(this).getPlayType().equals("3")?"3":"1";
        LogTools.show("播放类型", "" + isFirst);
        Constant.isPlay = true;
        if (isFirst) {
            if (mSongList.size() >= 1) {
                if (mSongList.size() > current) {
                    current = current < 0 ? 0 : current;
                    if (!StringTools.isNull(mSongList.get(current).getName())) {
                        current = current < 0 ? 0 : current;
                        // Names holding a /storage/ path are treated as local files and played at
                        // once, with commd 1 so the notification shows the pause icon.
                        if (mSongList.get(current).getName().contains("/storage/")) {
                            play(mSongList.get(current >= 0 ? current : 0).getName());
                            sendCustomerNotification(1, mSongList.get(current).getArt(), mSongList.get(current).getTitle(), mSongList.get(current).getSinger_name());
                        } else {
                            current = current < 0 ? 0 : current;
                            // When a downloaded copy exists for the id and type, its file path is
                            // played. If the lookup returns no rows, the song is skipped through
                            // playFinish(true).
                            if (FileInfoDbHelper.hasDownloadedMedia(mSongList.get(current).getId(), type)) {
                                current = current >= 0 ? current : 0;
                                List<DownLoadFileModel> result = FileInfoDbHelper.getDownloaded(mSongList.get(current).getId(),type);
                                if (result != null && result.size() > 0)
                                    play(result.get(0).getFpath());
                                else
                                    playFinish(true);
                            } else {
                                current = current < 0 ? 0 : current;
                                // For remote songs only a link request is made here; playback
                                // starts later when the presenter calls setSongLink.
                                mservicePresenter.getSongLink(mSongList.get(current).getId(), type);
                            }
                        }
                    }
                }
                // Cleared as soon as a source is requested, so a later playSong call, even one
                // made before a link arrives, toggles pause instead of reloading.
                isFirst = false;
            }
        } else {
            // With a track already loaded, playSong acts as a play or pause toggle through
            // pause().
            pause();
        }
    }

    private void addSingleSong(MutilMessage message) {
        SongListModel.DataBean dataBean = (SongListModel.DataBean) message.getObject();
        // A song already in the list is played at its existing index, so the list gets no
        // duplicate; otherwise the song is appended and played as the last entry.
        if (hasSong(dataBean)) {
            isFirst = true;
            current = getIndexFromList(dataBean);
        } else {
            mSongList.add(dataBean);
            current = mSongList.size() - 1;
        }
        isFirst = true;
        playSong();
        // The whole stored list is rewritten so it matches mSongList after the change.
        DbHelper.removeAll();
        DbHelper.saveSong(mSongList);
    }

    //列表中是否已经包括这个歌曲
    private boolean hasSong(SongListModel.DataBean dataBean) {
        // Only a song whose id and name are both non-empty, and both equal those of a list entry,
        // counts as present; null or incomplete entries always return false.
        if (dataBean == null) {
            return false;
        } else {
            for (int i = 0; i < mSongList.size(); i++) {
                if (!StringTools.isNull(dataBean.getId()) && !StringTools.isNull(dataBean.getName()))
                    if (dataBean.getId().equals(mSongList.get(i).getId()) && dataBean.getName().equals(mSongList.get(i).getName()))
                        return true;
            }
        }
        return false;
    }

    /**
     * Releases the static player and nulls the field, so the next onCreate builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        // The RxBus subscriptions were made when the object was built and would keep delivering
        // events to this destroyed service if not disposed.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (playercontrol != null && !playercontrol.isDisposed()) {
            playercontrol.dispose();
        }
        if (player != null && !player.isDisposed()) {
            player.dispose();
        }
        if (playModel != null && !playModel.isDisposed()) {
            playModel.dispose();
        }
        // Clears the stored list, the same store that onCreate loads from.
        DbHelper.removeAll();
        unregisterReceiver(exitBrodcastReceiver);
        manger.cancel(notifiation_id);
        if (headsetPlugReceiver!=null){
            unregisterReceiver(headsetPlugReceiver);
        }
    }

    /**
     * 直接加载音频地址
     *
     * @param data
     */
    @Override
    public void setSongLink(String data) {
        // Called by the presenter with the resolved address; a null address shows an error toast
        // and nothing plays. Addresses containing live-radio get the music stream type.
        LogTools.show("播放地址", "" + data);
        if (mSongList.size() >= 1) {
            if (data != null) {
                Constant.setIsPlay(true);
                if (data.contains("live-radio")) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                play(data);
                // commd 1 shows the pause icon, since play() has only begun async preparation at
                // this point.
                sendCustomerNotification(1, mSongList.get(current).getArt(), mSongList.get(current).getTitle(), mSongList.get(current).getSinger_name());
            } else {
                Toast.makeText(MediaService.this, "播放出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Part of IServiceLink; left empty here, so calls from the presenter do nothing.
     */
    @Deprecated
    @Override
    public void setUserAction(DelResultModel delResultModel) {

    }

    @Deprecated
    @Override
    public void uploadLog() {

    }

    private boolean hasTheSong(String songname) {
        boolean isContain = false;
        // Returns false when the list is empty.
        if (mSongList != null && mSongList.size() > 0) {
            // 只与列表中的第一首比较
            isContain = mSongList.get(0).getName().equals(songname);
        }
        return isContain;
    }

    private boolean requestFocus() {
        // Requests long-term focus for the music stream; onAudioFocusChangeListener then handles
        // later gains and losses.
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

    }

    private void registerHeadsetPlugReceiver() {
        //监听耳机断开的广播
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to switch to the device
        // speaker, for example when headphones are unplugged.
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /** What onBind hands out: the service itself. */
    public class MediaBinder extends android.os.Binder {
        /**
         * Gives a bound client direct access to this service's public methods, such as play, pause
         * and stop.
         */
        public MediaService getService() {
            return MediaService.this;
        }
    }
}
