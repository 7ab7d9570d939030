/*
 * Runs as a media browser service around the shared SPAudioPlayer. onCreate builds a
 * MediaSessionCompat, posts a foreground notification from a custom RemoteViews layout, registers
 * a receiver for that layout's buttons and subscribes to EventBus. Player events arrive as
 * SPMessage. Each one is handled on the UI thread: the notification is rebuilt, and either
 * metadata or playback state is published to the session. Session transport controls reach the
 * player through the static MediaSessionCallback. Notification buttons send broadcasts back into
 * this service. onDestroy undoes the registrations and releases the session and player.
 */
package cn.dalvetor.music.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPNotification;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;

import com.blankj.utilcode.util.ThreadUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPPlayerService extends MediaBrowserServiceCompat
{
    // 媒体会话
    MediaSessionCompat mSession;
    // 播放器通知
    NotificationManager notificationManager;
    // 音频播放者
    SPAudioPlayer player;
    // 通知控制
    RemoteViews remoteViews;
    // RequestCode
    private final int REQUEST_CODE = 30000;
    // 通知的ID
    private final int NOTIFICATION_ID = 10001;

    /**
     * These three action strings are both the Intent actions and the receiver's filter entries, so
     * a change here affects both ends.
     */
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicnotificaion.To.PLAY";
    private final String MUSIC_NOTIFICATION_ACTION_NEXT = "musicnotificaion.To.NEXT";
    private final String MUSIC_NOTIFICATION_ACTION_CLOSE = "musicnotificaion.To.CLOSE";
    private final String MUSIC_NOTIFICAION_INTENT_KEY = "type";
    /**
     * Values for the type extra. The receiver ignores anything not above zero, so these must stay
     * positive; a missing extra reads as -1.
     */
    private final int MUSIC_NOTIFICATION_VALUE_PLAY = 30001;
    private final int MUSIC_NOTIFICATION_VALUE_NEXT = 30002;
    private final int MUSIC_NOTIFICATION_VALUE_CLOSE = 30003;

    // 通知栏点击广播接收器
    BroadcastReceiver receiver;
    // 通知栏点击按钮 PI
    private Intent play = null;
    private Intent next = null;
    private Intent close = null;
    // 通知栏点击 主页面 PI
    private PendingIntent musicPendIntent = null;

    // 记录当前的海报
    Bitmap currentPoster;
    // 海报加载目标
    Target posterTarget;

    /**
     * Only clients from this app's own package get a root, named by the app_name string. Returning
     * null refuses any other package's connection.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints)
    {
        // 判断客户端的链接
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(R.string.app_name),null);
        }
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters. setupNotification calls showInfo, which reads player and the three button
     * Intents, so player is fetched first. The session and receiver exist before the EventBus
     * registration, so no SPMessage can reach updateMetadata or updatePlaybackState while mSession
     * is still null.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // 获取播放器
        player = SPAudioPlayer.getInstance(this);
        // 建立Media Session
        setupMediaSession();
        // 设置通知栏
        setupNotification();
        // 设置相应接收器
        setupReceiver();
        // 注册发射器
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes each registration from onCreate. unregisterReceiver throws for a receiver that was
     * never registered; setupReceiver in onCreate always registers this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁注册
        EventBus.getDefault().unregister(this);
        // 销毁接收器
        unregisterReceiver(receiver);
        mSession.release();
        // 释放播放器
        if (player != null)
        {
            player.onDestroy();
        }
    }

    // 生成MediaSessionCallback
    public static final class MediaSessionCallback extends MediaSessionCompat.Callback
    {

        /**
         * onPlay and onPause both toggle through playPause, and only when the player is in the
         * opposite state.
         */
        @Override
        public void onPlay() {
            // The callback class is static and has no service reference, so every method fetches
            // the player singleton through the application context.
            SPAudioPlayer player = SPAudioPlayer.getInstance(SPUtils.getContext());
            if (player.state != SPConstant.PlayerState.Playing) player.playPause();
        }

        @Override
        public void onPause() {
            SPAudioPlayer player = SPAudioPlayer.getInstance(SPUtils.getContext());
            if (player.state == SPConstant.PlayerState.Playing) player.playPause();
        }

        @Override
        public void onStop() {
            SPAudioPlayer player = SPAudioPlayer.getInstance(SPUtils.getContext());
            // Stop only pauses a playing track; nothing is released and the session stays active.
            if (player.state == SPConstant.PlayerState.Playing)
            {
                player.playPause();
            }
        }
        @Override
        public void onSkipToNext() {
            SPAudioPlayer.getInstance(SPUtils.getContext()).playNext();
        }

        @Override
        public void onSkipToPrevious() {
            SPAudioPlayer.getInstance(SPUtils.getContext()).playPrevious();
        }

        /**
         * Custom actions, media-id, search and queue requests are accepted and ignored.
         */
        @Override
        public void onCustomAction(String action, Bundle extras) {
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
        }

        @Override
        public void onSkipToQueueItem(long id) {
        }
    }

    // 建立MediaSession
    public void setupMediaSession(){
        // The tag string only labels the session. setSessionToken gives its token to
        // MediaBrowserServiceCompat so browser clients can connect.
        mSession = new MediaSessionCompat(this,"SPPlayerService");
        mSession.setCallback(new MediaSessionCallback());
        setSessionToken(mSession.getSessionToken());
        // 开启媒体控制
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // An active session is needed for media buttons and controllers to reach
        // MediaSessionCallback.
        mSession.setActive(true);
    }

    // 设备通知栏
    public void setupNotification(){
        // 获取通知管理者
        SPNotification notification = new SPNotification(this);
        // the mini player posts on channel subat_02, which nothing else creates
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            notification.createNotificationChannel();
        // Kept so the close branch of the receiver can cancel NOTIFICATION_ID.
        notificationManager = notification.getmManager();

        // The package string tells the notification host where to resolve R.layout.mini_player, so
        // it must name the package that holds that layout.
        remoteViews = new RemoteViews("cn.dalvetor.music", R.layout.mini_player);
        // 三个按钮的Action
        play = new Intent();
        next = new Intent();
        close = new Intent();
        play.setAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        next.setAction(MUSIC_NOTIFICATION_ACTION_NEXT);
        close.setAction(MUSIC_NOTIFICATION_ACTION_CLOSE);
        // 显示播放器文本
        showInfo();
    }

    // 监听通知栏按钮点击事件
    public void setupReceiver(){
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each button's broadcast carries its own type value. Without the extra, type is
                // -1 and the switch is skipped.
                int type = intent.getIntExtra(MUSIC_NOTIFICAION_INTENT_KEY, -1);
                if (type > 0)
                {
                    switch (type)
                    {
                        case MUSIC_NOTIFICATION_VALUE_PLAY:
                            player.playPause();
                            break;
                        case MUSIC_NOTIFICATION_VALUE_NEXT:
                            player.playNext();
                            break;
                        // Close pauses playback, removes the notification, leaves the foreground
                        // state and stops the service. Once no client is bound, this leads to
                        // onDestroy releasing the session and player.
                        case MUSIC_NOTIFICATION_VALUE_CLOSE:
                            // 取消通知栏
                            player.pause();
                            notificationManager.cancel(NOTIFICATION_ID);
                            stopForeground(true);
                            stopSelf();
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        filter.addAction(MUSIC_NOTIFICATION_ACTION_NEXT);
        filter.addAction(MUSIC_NOTIFICATION_ACTION_CLOSE);
        // The receiver is registered on the service context and unregistered in onDestroy; the
        // filter admits only the three button actions.
        registerReceiver(receiver, filter);
    }

    /**
     * EventBus calls this on the posting thread, so each update moves to the UI thread before
     * touching RemoteViews or the session. Message types other than these two are ignored.
     */
    @Subscribe
    public void onSPMessage(SPMessage message)
    {
        switch (message.type)
        {
            case PlayerUpdateMedia:
                // 更新信息
                ThreadUtils.runOnUiThread(() ->
                {
                    // A media change first redraws the notification with the current poster.
                    // updateMetadata then redraws it again once the new poster has loaded.
                    showInfo();
                    updateMetadata();
                });
                break;
            case PlayerUpdateState:
                ThreadUtils.runOnUiThread(() ->
                {
                    showInfo();
                    updatePlaybackState(player.state);
                });
                break;
        }
    }

    /**
     * Text metadata is published synchronously before the poster load is queued. When the bitmap
     * arrives, the metadata is published again with the rounded poster as the display icon, and
     * the notification is rebuilt.
     */
    private void updateMetadata()
    {
        // With no current media nothing is published, and the session keeps the metadata it had.
        SPMedia media = player.getCurrentMedia();
        if (media == null) return;

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, media.name);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, media.subTitle);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, media.name);

        // 信息
        MediaMetadataCompat metadata = metadataBuilder.build();
        mSession.setMetadata(metadata);

        // Storing the Target in posterTarget keeps a strong reference to it. Picasso holds targets
        // weakly, so an unreferenced one could be collected before the bitmap arrives. Each call
        // replaces the previous Target.
        Picasso.get().load(media.getPosterUrl("middle")).into(posterTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                // The corner radius is 8 dp converted to pixels. currentPoster is shared with
                // showInfo and replaced only here. Until a load succeeds, the notification keeps
                // the previous poster, or none before the first load.
                currentPoster = SPUtils.getRoundedCornerBitmap(bitmap, SPUtils.dp2px(8));

                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, media.name);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, media.subTitle);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, media.name);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, currentPoster);

                // 信息
                MediaMetadataCompat metadata = metadataBuilder.build();
                // The text fields are rebuilt because setMetadata replaces the whole metadata
                // object, not just the icon.
                mSession.setMetadata(metadata);
                // 图片
                remoteViews.setImageViewBitmap(R.id.mini_player_poster, currentPoster);

                showInfo();
            }

            // On failure currentPoster keeps its previous bitmap, and nothing is republished.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable)
            {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {

            }
        });


    }

    private void updatePlaybackState(SPConstant.PlayerState state)
    {
        // player.playIndex is passed as the position value, with speed 1.0 and the
        // elapsed-realtime clock as update time.
        long position = player.playIndex;

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());

        // Only Paused and Playing call setState. For any other player state, the published
        // PlaybackStateCompat carries just the action mask.
        switch (state){
            case Paused:
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1.0f, SystemClock.elapsedRealtime());
                break;
            case Playing:
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1.0f, SystemClock.elapsedRealtime());
                break;
        }

        mSession.setPlaybackState(stateBuilder.build());
    }

    // 设备当前的通知栏显示
    private void showInfo(){
        // Runs on every media or state update and after each poster load. Each call rebuilds the
        // whole notification from player state and currentPoster.
        SPMedia media = this.player.getCurrentMedia();
        SPConstant.PlayerState state = this.player.state;

        // 设置歌曲信息
        if (media != null)
        {
            // 设置文本
            remoteViews.setTextViewText(R.id.mini_player_title, media.name);
            remoteViews.setTextViewText(R.id.mini_player_sub_title, media.getSubTitle());
            // 设置海报
            remoteViews.setImageViewBitmap(R.id.mini_player_poster, currentPoster);
            // 设置播放
            if (state == SPConstant.PlayerState.Playing)
            {
                remoteViews.setImageViewResource(R.id.mini_player_play,R.drawable.ic_mini_pause);
            }
            else
            {
                remoteViews.setImageViewResource(R.id.mini_player_play,R.drawable.ic_mini_play);
            }
        }

        // 播放
        play.putExtra(MUSIC_NOTIFICAION_INTENT_KEY, MUSIC_NOTIFICATION_VALUE_PLAY);
        PendingIntent playPending = PendingIntent.getBroadcast(this,REQUEST_CODE,play,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_play, playPending);
        // 下一首
        next.putExtra(MUSIC_NOTIFICAION_INTENT_KEY, MUSIC_NOTIFICATION_VALUE_NEXT);
        PendingIntent nextPending = PendingIntent.getBroadcast(this, REQUEST_CODE, next, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_next, nextPending);
        // 关闭
        close.putExtra(MUSIC_NOTIFICAION_INTENT_KEY, MUSIC_NOTIFICATION_VALUE_CLOSE);
        PendingIntent closePending = PendingIntent.getBroadcast(this, REQUEST_CODE, close, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_close, closePending);

        // 打开的播放器页面
        Intent intent = new Intent(this, SPHomeActivity.class);
        intent.putExtra("next", "playerActivity");
        PendingIntent activity = PendingIntent.getActivity(this,REQUEST_CODE , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_poster, activity);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_title, activity);
        remoteViews.setOnClickPendingIntent(R.id.mini_player_sub_title, activity);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "subat_02");
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setTicker("播放新的一首歌")
                .setLargeIcon(currentPoster)
                .setContentText((media != null ? media.getSubTitle() : "Subat+"))
                .setContentTitle((media != null ? media.name : "Subat+"))
                .setContentIntent(activity)
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Plain assignment replaces all flags the builder set, leaving FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Reusing NOTIFICATION_ID makes each startForeground call replace the shown notification
        // in place. The close branch cancels the same ID.
        startForeground(NOTIFICATION_ID, notification);


    }

    private long getAvailableActions() {

        // OR-ing these flags builds the mask of controls advertised to controllers;
        // updatePlaybackState attaches it to every state it publishes.
        long actions =
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        return actions;
    }

}
