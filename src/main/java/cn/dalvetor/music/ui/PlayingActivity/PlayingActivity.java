/*
 * Drives the now-playing screen. It shows the current track's art, title, singer, seek position,
 * lyrics, like and download state, and a strip of hot-comment avatars, and it turns button taps
 * into requests for a player elsewhere. Playback is never touched here: commands go out as RxBus
 * events and a broadcast, and progress comes back through a MusicTrack subscription, a throttled
 * PlayState subscription and a "play_id" broadcast receiver. Every part works off two shared
 * fields: mList, the play queue, and cuttentIndex, the current position in it. Network work goes
 * through PlayingActPresenter, whose results return through the IPlayingView callbacks, and the
 * play-type preference ("1" versus anything else) picks between program and song variants in many
 * methods.
 */
package cn.dalvetor.music.ui.PlayingActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.Message;
import cn.dalvetor.music.RxJava.MusicTrack;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.PlayState;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.ClickUtils;
import cn.dalvetor.music.Tools.DownloadTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.Lyr.LrcView;
import cn.dalvetor.music.Widgets.MarqueeTextView;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.VoiceSearch.ReportDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.CommPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.IDownLoadCountView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.PlayingAct.CommentModel;
import cn.dalvetor.music.mvp.PlayingAct.IPlayingView;
import cn.dalvetor.music.mvp.PlayingAct.PlayingActPresenter;
import cn.dalvetor.music.mvp.PlayingAct.SongLyrModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayingActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, IPlayingView, IDownLoadCountView {
    @Bind(R.id.act_playing_bg)
    ImageView actPlayingBg;
    @Bind(R.id.act_playing_bottom_comend)
    RecyclerView actPlayingBottomComend;
    @Bind(R.id.seekbar)
    AppCompatSeekBar seekbar;
    @Bind(R.id.playing_play_icon)
    ImageView playingPlay;
    @Bind(R.id.act_playing_song_name)
    MarqueeTextView actPlayingSongName;
    @Bind(R.id.act_playing_singer_name)
    TextView actPlayingSingerName;
    @Bind(R.id.music_duration_played)
    TextView musicDurationPlayed;
    @Bind(R.id.music_duration)
    TextView musicDuration;
    @Bind(R.id.act_palying_comment_count)
    TextView actPalyingCommentCount;
    @Bind(R.id.playing_fav)
    ImageButton playingFav;
    @Bind(R.id.playing_mode)
    ImageButton playingMode;
    @Bind(R.id.playing_download)
    ImageButton playingDownload;
    @Bind(R.id.playing_fg_img)
    ImageView playingFgImg;
    @Bind(R.id.play_song_thumb)
    FrameLayout playSongThumb;
    @Bind(R.id.play_song_lyr)
    LrcView playSongLyr;
    /**
     * Adapter for the horizontal hot-comment strip, created in setupList over mData and redrawn by
     * setHotComments.
     */
    private CommonAdapter mListAdapter;
    private BottomWindow bottomWindow;
    /**
     * Hot comments for the current track, replaced wholesale by setHotComments; only the first six
     * get an avatar drawn (see onShowItem).
     */
    private ArrayList<CommentModel.DataBean> mData = new ArrayList<>();
    private CommPresenter commPresenter;
    private PlayingActPresenter playingActPresenter;
    private UserModel userModel;
    /**
     * The play queue shown and edited here. It is filled once in initView and afterwards only
     * shrunk by the playlist popup, so every use of cuttentIndex has to be checked against its
     * size.
     */
    private ArrayList<SongListModel.DataBean> mList = new ArrayList<>();
    private boolean isPlaying = false;    //判断是否是第一次播放音乐及播放暂停状态
    /**
     * Built on the first goShare call and reused on every later one.
     */
    private BottomWindow menuWindow;
    private ReportDialog reportDialog;
    private boolean isPause = false;

    //底部弹窗相关
    private Typeface typeface;
    /**
     * Position of the current track in mList. It is seeded from Constant.NOW_INDEX, then
     * overwritten by the broadcast receiver, the PlayState subscription, playlist taps and
     * deletions. It can lag behind the queue or be -1, which is why most readers check it against
     * mList.size() first.
     */
    private int cuttentIndex = 0;
    /**
     * Rebuilt on every share call by goShareMusic or shareFmPro; its click handler dismisses it
     * only for the cancel button.
     */
    private BottomWindow shareBotomWindow;
    /**
     * True when the launching intent carried PUSH_PLAY; the queue then holds only the PUSH_DATA
     * item instead of the stored list.
     */
    private boolean isPushPlay = false;
    /**
     * Intent extra keys read in initView: PUSH_PLAY holds a boolean flag and PUSH_DATA a
     * serializable SongListModel.DataBean.
     */
    public static String PUSH_PLAY = "push_play";
    public static String PUSH_DATA = "push_data";
    private SongListModel.DataBean songListModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_playing_layout);
        // Binding must follow setContentView and come before initView, which immediately reads
        // seekbar, playingMode and other bound fields.
        ButterKnife.bind(this);
        initView();
        // typeface is kept because the playlist adapter applies it to every row it draws;
        // ChangeFonts is then given the whole decor view tree. The receiver registered next must
        // be unregistered in onDestroy.
        typeface = FontTools.getFont(this);
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
        //注册广播
        registerReceiver(playInfoReceiver, new IntentFilter("play_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login started from like() through AppTools.toLogin is seen
        // when the user returns; a null model means nobody is logged in.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        // The play icon and isPlaying are resynced from the global Constant.isPlay, because
        // playback can change while this screen is hidden. goPlayOrPause toggles from the value
        // set here.
        if (Constant.isPlay) {
            playingPlay.setImageResource(R.drawable.ic_song_suspend);
        } else {
            playingPlay.setImageResource(R.drawable.ic_song_play);
        }
        isPlaying = Constant.isPlay;
    }

    /**
     * Order matters. Both presenters must exist before getHotComment and getLyr run, setupList
     * must create mListAdapter before any setHotComments callback arrives, and cuttentIndex is
     * taken from Constant.NOW_INDEX before it picks the art, title and lyrics.
     */
    private void initView() {
        commPresenter = new CommPresenter(this);
        isPushPlay = getIntent().getBooleanExtra(PUSH_PLAY, false);
        songListModel = (SongListModel.DataBean) getIntent().getSerializableExtra(PUSH_DATA);
        cuttentIndex = Constant.NOW_INDEX;
        setPlayMode();
        playingActPresenter = new PlayingActPresenter(this);
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        mList.clear();
        // A normal launch loads the stored queue. A pushed launch uses a one-item queue and posts
        // it on RxBus as a MutilMessage with index 0.
        if (!isPushPlay) {
            mList.addAll(DbHelper.selectSongList());
        } else {
            mList.add(songListModel);
            RxBus.getInstance().post(new MutilMessage(1540, mList, 0));
        }

        setupList();
        setBgImg(cuttentIndex);
        // Only the end of a drag is reported: onStopTrackingTouch posts the final progress in a
        // Message, and intermediate moves post nothing. The progress is in the same units the
        // MusicTrack subscription passes to setMax and setProgress.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RxBus.getInstance().post(new Message(1801, seekBar.getProgress()));
            }
        });
        getHotComment();
        // Guarded because NOW_INDEX is set to -1 when the queue is cleared, and can also point
        // past the end of a pushed one-item queue.
        if (cuttentIndex >= 0 && cuttentIndex < mList.size()) {
            // Play type "1" takes the subtitle from s_name. Other types use singer_name and also
            // restore the seek bar from the last saved MusicTrack status, so the bar is positioned
            // before the first progress event arrives.
            if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                actPlayingSongName.setText(mList.get(cuttentIndex).getTitle());
                actPlayingSongName.setCustomTypeface(FontTools.getFont(this));
                actPlayingSongName.setRuning(true);
                actPlayingSingerName.setText(mList.get(cuttentIndex).getS_name());
            } else {
                actPlayingSongName.setText(mList.get(cuttentIndex).getTitle());
                actPlayingSongName.setCustomTypeface(FontTools.getFont(this));
                actPlayingSongName.setRuning(true);
                actPlayingSingerName.setText(mList.get(cuttentIndex).getSinger_name());
                MusicTrack oldMusicTrack = GsonUtil.getBean(PreferManager.getInstance(this).getPlayStatus(), MusicTrack.class);
                if (oldMusicTrack != null) {
                    seekbar.setMax(oldMusicTrack.getDuration());
                    seekbar.setProgress(oldMusicTrack.getNowPosition());
                }
            }
            // The lyrics arrive later through setLyr.
            playingActPresenter.getLyr(mList.get(cuttentIndex).getId());
        }
        //获取喜欢状态
        initLikeStatus();
    }


    /**
     * Sets the like and download icons for the track at cuttentIndex. An item counts as liked when
     * is_liked is non-empty and not "0": "1" shows the selected icon, while "" or "0" shows the
     * plain one. The download icon needs both a non-empty name and a FileInfoDbHelper record for
     * the id, under media type "2" for programs or "1" for songs. Any exception is caught and
     * leaves the icons as they were. An empty queue changes nothing.
     */
    private void initLikeStatus() {
        if (mList.size() >= 1) {
            try {
                if (cuttentIndex < mList.size()) {
                    if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                        if (!StringTools.isNull(mList.get(cuttentIndex).getIs_liked()) && !mList.get(cuttentIndex).getIs_liked().equals("0")) {
                            playingFav.setImageResource(R.drawable.ic_program_like_select);
                        } else {
                            playingFav.setImageResource(R.drawable.ic_program_like);
                        }
                    } else {
                        if (!StringTools.isNull(mList.get(cuttentIndex).getIs_liked()) && !mList.get(cuttentIndex).getIs_liked().equals("0")) {
                            playingFav.setImageResource(R.drawable.ic_song_like_select);
                        } else {
                            playingFav.setImageResource(R.drawable.ic_song_like);
                        }
                    }
                }
                //设置下载状态
                String mediaType = "1";
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    mediaType = "2";
                }
                if (cuttentIndex < mList.size()) {
                    if (!StringTools.isNull(mList.get(cuttentIndex).getName()) && FileInfoDbHelper.hasDownloadedMedia(mList.get(cuttentIndex).getId(), mediaType)) {
                        playingDownload.setImageResource(R.drawable.ic_song_down_succeed);
                    } else {
                        playingDownload.setImageResource(R.drawable.ic_song_down);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    //设置播放模式
    private void setPlayMode() {
        // Stored modes 1, 2 and 3 map to the loop, repeat-one and shuffle icons; any other stored
        // value also shows loop. changePlayMode cycles through the same three values.
        switch ((int) PreferManager.getInstance(this).getPlayMode()) {
            case 1:
                playingMode.setImageResource(R.drawable.ic_song_loop);
                break;
            case 2:
                playingMode.setImageResource(R.drawable.ic_song_repeatone);
                break;
            case 3:
                playingMode.setImageResource(R.drawable.ic_song_shuffle);
                break;
            default:
                playingMode.setImageResource(R.drawable.ic_song_loop);
                break;
        }
    }

    /**
     * Requests hot comments for the current track, using uid "0" when nobody is logged in and the
     * program or song endpoint according to play type; the results land in setHotComments. The
     * count label comes from the item's own comment_count, not from the request. For example, 12
     * gives see_comment + "12 " + see_comment_1, and 0 gives song_no_comment.
     */
    private void getHotComment() {
        if (mList.size() >= 1) {
            // Equivalent to cuttentIndex < size; with an empty queue nothing is requested and the
            // label keeps its previous text.
            if (mList.size() >= cuttentIndex + 1) {
                if (mList.size() > 0) {
                    // the avatars of the hot comments (setHotComments)
                    String uid = userModel == null ? "0" : userModel.getData().getIdu();
                    if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                        playingActPresenter.getFmProHotComment(uid, mList.get(cuttentIndex).getId(), "1");
                    } else {
                        playingActPresenter.getHotComment(uid, mList.get(cuttentIndex).getId(), "1");
                    }
                    if (mList.get(cuttentIndex).getComment_count() > 0)
                        actPalyingCommentCount.setText(StringTools.getString(this, R.string.see_comment) + mList.get(cuttentIndex).getComment_count()
                                + " " + StringTools.getString(this, R.string.see_comment_1));
                    else
                        actPalyingCommentCount.setText(StringTools.getString(this, R.string.song_no_comment));
                } else {
                    actPalyingCommentCount.setText(StringTools.getString(this, R.string.song_no_comment));
                }
            }
        }
    }

    /**
     * Horizontal, non-reversed strip whose adapter calls back into this activity's onBindView and
     * onShowItem for every row.
     */
    private void setupList() {
        mListAdapter = new CommonAdapter<CommentModel.DataBean>(mData, R.layout.act_playing_bottom_list_item, this);
        actPlayingBottomComend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        actPlayingBottomComend.setAdapter(mListAdapter);
        actPlayingBottomComend.setOnTouchListener(null);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches the avatar ImageView in the holder's SparseArray, so onShowItem can fetch it by
        // id without another findViewById.
        views.put(R.id.act_playing_bottom_list_item_iv, rootView.findViewById(R.id.act_playing_bottom_list_item_iv));
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        // Only positions 0 to 5 load an avatar, so at most six comments show a picture even when
        // more are returned.
        if (position <= 5) {
            ImageView imageView = (ImageView) holder.getView(R.id.act_playing_bottom_list_item_iv);
            ImageTools.setCircleImage(this, imageView, ImageTools.getImagePath(mData.get(position).getAuthor_image(), "avatars", "m"));
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {

    }

    /**
     * Builds one art path, from the "program/" or "media/" folder by play type with the "!middle"
     * suffix, and uses it twice: blurred for the backdrop and circular for the foreground disc. An
     * index outside mList leaves both images unchanged.
     */
    private void setBgImg(int position) {
        if (position >= 0 && position < mList.size()) {
            if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                String imgPath = ImageTools.getImgPath("program/", mList.get(position).getArt(), "!middle");
                ImageTools.setBlurImage(getBaseContext(), actPlayingBg, imgPath);
                ImageTools.setCircleImage(getBaseContext(), playingFgImg, imgPath);
            } else {
                String imgPath = ImageTools.getImgPath("media/", mList.get(position).getArt(), "!middle");
                ImageTools.setBlurImage(getBaseContext(), actPlayingBg, imgPath);
                ImageTools.setCircleImage(getBaseContext(), playingFgImg, imgPath);
            }
        }
    }


    /**
     * Handles the "play_id" broadcast registered in onCreate. cuttentIndex is set from the track's
     * getNowIndex first. Art, like state, lyrics and comment count are then refreshed, and title
     * and singer are taken from the track.
     */
    private BroadcastReceiver playInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The size check uses the old cuttentIndex, before the track's own index replaces it.
            if (intent != null && mList.size() > cuttentIndex) {
                // clearData sends this same action with only "play_id_data", so such broadcasts
                // carry no track and stop at the null check below.
                MusicTrack musicTrack = (MusicTrack) intent.getSerializableExtra("play_song_info_data");
                if (musicTrack != null) {
                    if (cuttentIndex != musicTrack.getNowIndex())
                        cuttentIndex = musicTrack.getNowIndex();
                    setBgImg(cuttentIndex);
                    initLikeStatus();
                    // The lyric view is hidden while new lyrics are fetched; setLyr shows it again
                    // only when the thumbnail is INVISIBLE, that is, when lyrics mode is chosen.
                    playSongLyr.setVisibility(View.GONE);
                    if (cuttentIndex >= 0 && cuttentIndex < mList.size())
                        playingActPresenter.getLyr(mList.get(cuttentIndex).getId());
                    getHotComment();
                    // Title and singer come from the track itself rather than from mList, and are
                    // set only when the text differs.
                    if (!actPlayingSongName.getText().toString().equals(musicTrack.getTitle()))
                        actPlayingSongName.setText(musicTrack.getTitle());
                    if (!actPlayingSingerName.getText().toString().equals(musicTrack.getSingerName()))
                        actPlayingSingerName.setText(musicTrack.getSingerName());
                }
            }
        }
    };

    /**
     * Ends playback state as seen from here. It posts 1543 on RxBus, broadcasts "play_id" with
     * "play_id_data" set to "0", and sets Constant.isPlay to false, the flag onResume reads.
     */
    private void clearData() {
        RxBus.getInstance().post(1543);
        Intent intent = new Intent("play_id");
        intent.putExtra("play_id_data", "0");
        sendBroadcast(intent);
        Constant.isPlay = false;
    }

    //上一首
    @OnClick(R.id.playing_pre)
    public void goPre() {
        // The request goes out as an RxBus integer event. The icon and isPlaying switch to playing
        // and the lyric view rewinds to zero at once, without waiting for a reply.
        // ClickUtils.isFastClick drops taps that follow the previous one too quickly.
        if (!ClickUtils.isFastClick()) {
            RxBus.getInstance().post(1571);
            playingPlay.setImageResource(R.drawable.ic_song_suspend);
            isPlaying = true;
            playSongLyr.onDrag(0L);
        }
    }

    //下一首
    @OnClick(R.id.playing_next)
    public void goNext() {
        // Mirror of goPre with a different event code, followed by the same immediate icon, flag
        // and lyric updates.
        if (!ClickUtils.isFastClick()) {
            RxBus.getInstance().post(1538);
            playingPlay.setImageResource(R.drawable.ic_song_suspend);
            isPlaying = true;
            playSongLyr.onDrag(0L);
        }
    }

    //播放或暂停
    @OnClick(R.id.playing_play_icon)
    public void goPlayOrPause() {
        // Toggles from the local isPlaying flag, not from the player. If the flag is false, it
        // posts 1536 and shows the pause icon; if true, it posts 1537 and shows the play icon.
        // onResume and the MusicTrack subscription keep isPlaying in step with the global state.
        if (!ClickUtils.isFastClick()) {
            if (!isPlaying) {
                RxBus.getInstance().post(1536);
                isPlaying = true;
                playingPlay.setImageResource(R.drawable.ic_song_suspend);
                isPause = false;
            } else {
                playingPlay.setImageResource(R.drawable.ic_song_play);
                RxBus.getInstance().post(1537);
                isPause = true;
                isPlaying = false;
            }
        }
    }

    /**
     * Subscribed when the activity object is constructed, before onCreate, and disposed in
     * onDestroy. Events are handled on the main thread, and only while isVisible is set and
     * cuttentIndex is inside mList.
     */
    private Disposable musicTrack = RxBus.getInstance().toObserverable(MusicTrack.class)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MusicTrack>() {
                @Override
                public void accept(MusicTrack musicTrack) throws Exception {
                    if (musicTrack != null && isVisible && mList.size() > cuttentIndex) {
                        // An event whose position or duration is above 3600000 is ignored
                        // entirely, so no part of the screen moves for it.
                        if (musicTrack.getNowPosition() <= 3600000 && musicTrack.getDuration() <= 3600000) {
                            // A position below 10 counts as the start of a track and rewinds the
                            // lyric view.
                            if (musicTrack.getNowPosition() < 10)
                                playSongLyr.onDrag(0L);
                            // The seek bar, both time labels and the lyric view all take the same
                            // raw position, so its unit must match what onStopTrackingTouch sends
                            // back.
                            seekbar.setProgress(musicTrack.getNowPosition());
                            seekbar.setMax(musicTrack.getDuration());
                            musicDuration.setText(TimeTools.getTime(musicTrack.getDuration()));
                            musicDurationPlayed.setText(TimeTools.getTime(musicTrack.getNowPosition()));
                            playSongLyr.updateTime(musicTrack.getNowPosition());
                            // Only re-asserts the pause icon when the state is 546 and isPlaying
                            // is already true; this never turns isPlaying from false to true.
                            if (musicTrack.getState() == 546 && isPlaying && mList != null && mList.size() > 0) {
                                isPlaying = true;
                                playingPlay.setImageResource(R.drawable.ic_song_suspend);
                            }
                        }
                    }
                }
            });
    /**
     * throttleFirst passes the first PlayState in each 500 ms window and drops the rest. For
     * example, events at 0, 200 and 600 ms deliver the ones at 0 and 600.
     */
    private Disposable playstate = RxBus.getInstance().toObserverable(PlayState.class)
            .subscribeOn(Schedulers.newThread())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<PlayState>() {
                @Override
                public void accept(PlayState playState) throws Exception {
                    if (playState != null && isVisible) {
                        // Only state 1092 is handled. Its id becomes the new queue index without a
                        // bounds check here; setBgImg checks both bounds and initLikeStatus checks
                        // the upper one.
                        if (playState.getPlayState() == 1092) {
                            cuttentIndex = playState.getId();
                            setBgImg(cuttentIndex);
                            initLikeStatus();
                        }
                    }
                }
            });

    @Override
    protected void onDestroy() {
        // Disposing both subscriptions and unregistering the receiver from onCreate stops them
        // from touching the views of a destroyed activity.
        super.onDestroy();
        if (musicTrack != null && !musicTrack.isDisposed())
            musicTrack.dispose();
        if (playstate != null && !playstate.isDisposed())
            playstate.dispose();

        unregisterReceiver(playInfoReceiver);
    }

    // 播放列表弹窗的适配器
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are recycled when view is non-null. While cuttentIndex is inside mList, the
            // text, colour, marquee, indicator and delete listener are all reset on each call for
            // the row's own item.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.bottom_window_list_item, null);
            }

            MarqueeTextView name = (MarqueeTextView) view.findViewById(R.id.bottom_window_list_name);
            ImageView playing = (ImageView) view.findViewById(R.id.bottom_window_list_playing);
            ImageView del = (ImageView) view.findViewById(R.id.bottom_window_list_del);

            //设置自定义字体
            name.setCustomTypeface(typeface);

            if (mList.size() > cuttentIndex) {
                // Row text is "title-singer", or just the title when singer_name is empty.
                if (!StringTools.isNull(mList.get(position).getSinger_name())) {
                    name.setText(mList.get(position).getTitle() + "-" + mList.get(position).getSinger_name());
                } else {
                    name.setText(mList.get(position).getTitle());
                }
                // The current track gets the playing indicator, blue text and a running marquee;
                // every other row has its marquee stopped.
                if (position == cuttentIndex) {
                    playing.setVisibility(View.VISIBLE);
                    name.setTextColor(getResources().getColor(R.color.primary_blue));
                    name.setRuning(true);
                } else {
                    name.setRuning(false);
                    playing.setVisibility(View.INVISIBLE);
                    name.setTextColor(getResources().getColor(R.color.text_black));
                }

                //点击删除
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {
                            // The removal is posted first with the item and its position; the
                            // local list and index are then adjusted to match.
                            RxBus.getInstance().post(new MutilMessage(1542, mList.get(position), position));
                            if (mList.size() > position) {
                                // Keeps cuttentIndex on the same track. With 5 items and index 3,
                                // deleting position 1 moves the index to 2. Deleting the current
                                // track when it is last moves to the new last item (size 5, index
                                // 4 becomes 3). At index 0 or in the middle the index stays, now
                                // naming the item that slid into that slot.
                                if (position < cuttentIndex) {
                                    cuttentIndex = cuttentIndex - 1;
                                    mList.remove(position);
                                } else if (position == cuttentIndex) {
                                    if (cuttentIndex == 0) {
                                        cuttentIndex = 0;
                                    } else if (cuttentIndex == mList.size() - 1) {
                                        cuttentIndex = mList.size() - 2;
                                    }
                                    mList.remove(position);
                                } else {
                                    mList.remove(position);
                                }
                                // Redraws the popup list through the adapter field this listener
                                // belongs to.
                                adapter.notifyDataSetChanged();
                                if (mList.size() == 0) {
                                    isPlaying = false;
                                }

                                // An emptied queue closes the popup, runs clearData and leaves the
                                // screen with CLEAR_LIST set to true.
                                if (mList.size() < 1) {
                                    bottomWindow.dismiss();
                                    clearData();
                                    Constant.CLEAR_LIST = true;
                                    finish();
                                }
                            }
                        }
                    }
                });
            }
            return view;
        }
    };

    /**
     * Opens the playlist popup over the backdrop, but only when the queue is non-empty and
     * cuttentIndex is inside it. bottomWindow is recreated on every call, and it is this window
     * that the delete handler in the adapter dismisses.
     */
    @OnClick(R.id.playing_playlist)
    public void openSongWindow() {
        if (mList != null && mList.size() > 0 && mList.size() > cuttentIndex) {
            bottomWindow = new BottomWindow(PlayingActivity.this, adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a row posts a MutilMessage with the row index and no item, then
                    // updates the icon, the highlighted row, the art and the like state at once.
                    isPlaying = true;
                    playingPlay.setImageResource(R.drawable.ic_song_suspend);
                    RxBus.getInstance().post(new MutilMessage(1536, null, i));
                    cuttentIndex = i;
                    adapter.notifyDataSetChanged();
                    setBgImg(cuttentIndex);
                    initLikeStatus();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出提示框，清空列表
                    final MaterialDialog mMaterialDialog = new MaterialDialog(PlayingActivity.this);
                    // Clearing asks for confirmation. OK empties the queue, runs clearData, resets
                    // the shared NOW_INDEX to -1 and NOW_PLAY_POSITION to "0", and finishes with
                    // CLEAR_LIST set to true. Cancel or a touch outside only closes the dialog.
                    mMaterialDialog.setMessage(StringTools.getString(PlayingActivity.this, R.string.bottome_play_list_clear_dialog))
                            .setPositiveButton(StringTools.getString(PlayingActivity.this, R.string.bottom_ok), new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                    mList.clear();
                                    adapter.notifyDataSetChanged();
                                    clearData();
                                    bottomWindow.dismiss();
                                    Constant.NOW_INDEX = -1;
                                    Constant.NOW_PLAY_POSITION = "0";
                                    Constant.CLEAR_LIST = true;
                                    finish();
                                }
                            }).setNegativeButton(StringTools.getString(PlayingActivity.this, R.string.act_my_like_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMaterialDialog.dismiss();
                        }
                    });

                    mMaterialDialog.setCanceledOnTouchOutside(true);
                    mMaterialDialog.show();
                }
            });

            bottomWindow.show(actPlayingBg);
        }
    }

    /**
     * Opens comments for the current track. Play type "2" sends comment media type "1", and every
     * other play type sends "2". An index past the end shows an error toast instead.
     */
    @OnClick(R.id.act_palying_comment)
    public void seeComment() {
        if (cuttentIndex <= mList.size() - 1) {
            SongListModel.DataBean dataBean = mList.get(cuttentIndex);
            Intent intent = new Intent(this, SongCommentActivity.class);
            intent.putExtra("palying_to_comment", dataBean);
            if (PreferManager.getInstance(this).getPlayType().equals("2")) {
                intent.putExtra("comment_media_type", "1");
            } else {
                intent.putExtra("comment_media_type", "2");
            }
            startActivity(intent);
        } else {
            showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    /**
     * Requires a logged-in user and otherwise opens login. It shows the loading view, which
     * setMyLike or setFmLike stop when their result arrives; play type picks the program or song
     * request.
     */
    @OnClick(R.id.playing_fav)
    public void like() {
        if (userModel != null) {
            showLoadingView();
            if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                playingActPresenter.setFmLike(userModel.getData().getIdu(), mList.get(cuttentIndex).getId());
            } else {
                playingActPresenter.setLike(userModel.getData().getIdu(), mList.get(cuttentIndex).getId());
            }
        } else {
            AppTools.toLogin(this);
        }
    }

    @OnClick(R.id.playing_mode)
    public void changePlayMode() {
        // Advances the stored mode 1 → 2 → 3 → 1. A value whose successor exceeds 3 wraps to 1 (3
        // → 1, 7 → 1), and smaller values simply increment (0 → 1). The new mode is saved to
        // preferences before the PlayMode event is posted.
        int m = (int) PreferManager.getInstance(this).getPlayMode();
        int now_m = m;
        if (now_m + 1 > 3) {
            now_m = 1;
        } else {
            now_m++;
        }
        switch (now_m) {
            case 1:
                playingMode.setImageResource(R.drawable.ic_song_loop);
                break;
            case 2:
                playingMode.setImageResource(R.drawable.ic_song_repeatone);
                break;
            case 3:
                playingMode.setImageResource(R.drawable.ic_song_shuffle);
                break;
        }

        PreferManager.getInstance(this).setPlayMode(now_m);
        RxBus.getInstance().post(new PlayMode(now_m));
    }

    /**
     * Leaves with CLEAR_LIST false, the same as the back key; only the queue-emptying paths set it
     * to true.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        Constant.CLEAR_LIST = false;
        finish();
    }

    @Override
    public void setHotComments(CommentModel hotComments) {
        // Replaces mData with the new list and redraws the strip; the avatars are loaded as rows
        // are shown.
        mData.clear();
        mData.addAll(hotComments.getData());
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMyLike(DelResultModel delResultModel) {
        // For songs, rc 2 means the like was removed and rc 1 that it was added; each updates the
        // icon and stores a local like status of "0" or "1". Any other rc shows an error toast. A
        // null result only stops the loading view started in like().
        if (delResultModel != null) {
            if (delResultModel.getRc() == 2) {
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    playingFav.setImageResource(R.drawable.ic_program_like);
                } else {
                    playingFav.setImageResource(R.drawable.ic_song_like);
                }
                if (mList.size() > cuttentIndex)
                    DbHelper.alterLikeStatus(mList.get(cuttentIndex).getId(), "0");
            } else if (delResultModel.getRc() == 1) {
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    playingFav.setImageResource(R.drawable.ic_program_like_select);
                } else {
                    playingFav.setImageResource(R.drawable.ic_song_like_select);
                }
                if (mList.size() > cuttentIndex)
                    DbHelper.alterLikeStatus(mList.get(cuttentIndex).getId(), "1");
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
    }

    /**
     * Like setMyLike, except that a program's answer is rc 2 for liked and rc 1 for removed, and any
     * other rc also stores "0" locally before the error toast.
     */
    @Override
    public void setFmLike(DelResultModel delResultModel) {
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                if (mList.size() > cuttentIndex)
                    DbHelper.alterLikeStatus(mList.get(cuttentIndex).getId(), "0");
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    playingFav.setImageResource(R.drawable.ic_program_like);
                } else {
                    playingFav.setImageResource(R.drawable.ic_song_like);
                }

            } else if (delResultModel.getRc() == 2) {
                if (mList.size() > cuttentIndex)
                    DbHelper.alterLikeStatus(mList.get(cuttentIndex).getId(), "1");
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    playingFav.setImageResource(R.drawable.ic_program_like_select);
                } else {
                    playingFav.setImageResource(R.drawable.ic_song_like_select);
                }
            } else {
                if (mList.size() > cuttentIndex)
                    DbHelper.alterLikeStatus(mList.get(cuttentIndex).getId(), "0");
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
        stopLoadingView();
    }

    @Override
    public void setLyr(SongLyrModel songLyrModel) {
        // Showing the lyric view only while the thumbnail is INVISIBLE keeps the user's choice of
        // lyrics or art across the GONE set by the receiver. Empty lyric text leaves the previous
        // lyrics loaded.
        if (playSongThumb.getVisibility() == View.INVISIBLE) {
            playSongLyr.setVisibility(View.VISIBLE);
        }
        if (songLyrModel != null) {
            if (!StringTools.isNull(songLyrModel.getData())) {
                playSongLyr.loadLrc(songLyrModel.getData());
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    @OnClick(R.id.playing_share)
    public void goShare() {
        // The menu is built only on the first call and reused afterwards. It holds the item at
        // cuttentIndex at that moment, or item 0 when the index is out of range. Each tap runs its
        // action and then dismisses the menu.
        if (menuWindow == null) {
            menuWindow = new BottomWindow(this, mList.get(cuttentIndex >= 0 && cuttentIndex < mList.size() ? cuttentIndex : 0), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.act_bottom_window_play_singer:
                            startSingerAct();
                            break;
                        case R.id.act_bottom_window_play_album:
                            startAlbumAct();
                            break;
                        case R.id.act_bottom_window_play_share:
                            bottomeWindow();
                            break;
                        case R.id.act_bottom_window_play_comment:
                            seeComment();
                            break;
                        case R.id.act_bottom_window_play_down:
                            goDownLoad();
                            break;
                        case R.id.act_bottom_window_play_gao:
                            // The report dialog is also created only once; its four options map to
                            // report types "0" to "3", and any tap closes it.
                            if (reportDialog == null) {
                                reportDialog = new ReportDialog(PlayingActivity.this, R.style.Dialog, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.dialog_report_t1:
                                                toReport("0");
                                                break;
                                            case R.id.dialog_report_t2:
                                                toReport("1");
                                                break;
                                            case R.id.dialog_report_t3:
                                                toReport("2");
                                                break;
                                            case R.id.dialog_report_t4:
                                                toReport("3");
                                                break;
                                            default:
                                                break;
                                        }
                                        reportDialog.dismiss();
                                    }
                                });
                            }
                            reportDialog.show();
                            break;

                    }
                    menuWindow.dismiss();
                }
            });
        }
        menuWindow.show(actPlayingBg);
    }

    /**
     * Reports the current item with media code "5" for programs and "0" for songs. An index past
     * the end or a null entry only shows data_error, and the server's answer arrives in
     * userReport.
     */
    private void toReport(String type) {
        if (cuttentIndex >= mList.size()) {
            showToast(getString(R.string.data_error));
        } else {
            SongListModel.DataBean dataBean = mList.get(cuttentIndex);
            if (dataBean == null) {
                showToast(getString(R.string.data_error));
            } else {
                if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                    playingActPresenter.toReport(dataBean.getId(), "5", type);
                } else {
                    playingActPresenter.toReport(dataBean.getId(), "0", type);
                }
            }
        }
    }

    @OnClick(R.id.playing_download)
    public void goDownLoad() {
        // Items with a radio_id are handed to DownloadTools as type "2", and all others as type
        // "1".
        if (mList != null && mList.size() > cuttentIndex) {
            if (mList.get(cuttentIndex).getRadio_id() != null) {
                DownloadTools.donwloadSingleMedia(mList.get(cuttentIndex), this, "2");
            } else {
                DownloadTools.donwloadSingleMedia(mList.get(cuttentIndex), this, "1");
            }
        }
    }

    @OnClick(R.id.normal_toolbar_right)
    public void bottomeWindow() {
        // Programs are turned into FmListModel.DataBean by a Gson JSON round trip, so only fields
        // with matching names carry over; songs are shared as they are.
        if (mList.size() > cuttentIndex) {
            if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                shareFmPro(GsonUtil.getBean(GsonUtil.toJsonString(mList.get(cuttentIndex)), FmListModel.DataBean.class));
            } else {
                goShareMusic(mList.get(cuttentIndex));
            }
        }
    }

    /**
     * A positive price shares a link with the description as its text; otherwise it shares a music
     * card with the singer. The price must be empty or an integer string: "300" gives a link,
     * while "0" or "" gives a music card. Targets 1, 2 and 3 are passed to ShareTools unchanged.
     * Copy only puts the address on the clipboard and shows a toast.
     */
    private void goShareMusic(final SongListModel.DataBean dataBean) {
        if (dataBean == null) {
            showToast(StringTools.getString(this, R.string.error_info_1));
        } else {
            shareBotomWindow = new BottomWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading view is shown for each tap and stopped after the switch,
                    // whichever branch ran.
                    showLoadingView();
                    switch (view.getId()) {
                        case R.id.share_weixin:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/music/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_moment:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/music/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_collect:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "media", "m"),
                                        String.format("http://api.share.example/music/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_link:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                AppTools.copy(PlayingActivity.this, String.format("http://api.share.example/wechatplayer/%s", dataBean.getId()));
                            } else {
                                AppTools.copy(PlayingActivity.this, String.format("http://api.share.example/music/%s", dataBean.getId()));
                            }
                            showToast(StringTools.getString(PlayingActivity.this, R.string.share_copy));
                            break;
                        case R.id.share_cancle:
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            });
            shareBotomWindow.show(actPlayingBg);
        }
    }

    /**
     * Same structure as goShareMusic, but with program art and addresses. Paid items use getName
     * as the title and the description as text, while free items use getTitle and getSinger_name.
     */
    private void shareFmPro(final FmListModel.DataBean dataBean) {
        shareBotomWindow = new BottomWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                if (dataBean == null) {
                    showToast(StringTools.getString(PlayingActivity.this, R.string.data_error));
                } else {
                    switch (view.getId()) {
                        case R.id.share_weixin:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/wechatplayer/program/%s", dataBean.getId()),
                                        dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 1, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/program/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_moment:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/wechatplayer/program/%s", dataBean.getId()),
                                        dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 2, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/program/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_collect:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                ShareTools.shareLink(PlayingActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/wechatplayer/program/%s", dataBean.getId()),
                                        dataBean.getName(), dataBean.getDescription());
                            } else {
                                ShareTools.shareMusic(PlayingActivity.this, 3, ImageTools.getImagePath(dataBean.getArt(), "program", "m"),
                                        String.format("http://api.share.example/program/%s", dataBean.getId()),
                                        dataBean.getTitle(), dataBean.getSinger_name());
                            }
                            break;
                        case R.id.share_link:
                            if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0) {
                                AppTools.copy(PlayingActivity.this, String.format("http://api.share.example/wechatplayer/program/%s", dataBean.getId()));
                            } else {
                                AppTools.copy(PlayingActivity.this, String.format("http://api.share.example/program/%s", dataBean.getId()));
                            }
                            showToast(StringTools.getString(PlayingActivity.this, R.string.share_copy));
                            break;
                        case R.id.share_cancle:
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            }
        });
        shareBotomWindow.show(actPlayingBg);
    }

    /**
     * 下载
     *
     * @param dataBean
     */
    private void downLoadSingle(final SongListModel.DataBean dataBean) {
        // Paid items not yet bought (price > 0 and is_purchased < 1) open a purchase dialog, which
        // shows the price divided by 100.0, so "250" shows 2.5. Free or already bought items
        // download at once, as a program or a song according to play type.
        if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) > 0 && dataBean.getIs_purchased() < 1) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setTitle(StringTools.getString(this, R.string.buy_title))
                    .setMessage(StringTools.getString(this, R.string.buy_content) + (Integer.valueOf(dataBean.getPrice()) / 100.0))
                    .setPositiveButton(StringTools.getString(this, R.string.buy_ok), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMaterialDialog.dismiss();
                            // The purchase screen gets buy_type "3" and a product built from the
                            // item's title, price and id, and it is started for result with
                            // request code 1111.
                            Intent intent = new Intent(PlayingActivity.this, UserBuyActivity.class);
                            VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                            data.setTitle(dataBean.getTitle());
                            data.setTotalFee(dataBean.getPrice());
                            data.setProduct_id(dataBean.getId());
                            intent.putExtra("buy_type", "3");
                            intent.putExtra("product_info", data);
                            //跳转到支付界面
                            startActivityForResult(intent, 1111);
                        }
                    }).setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMaterialDialog.dismiss();
                }
            });

            mMaterialDialog.setCanceledOnTouchOutside(true);
            mMaterialDialog.show();
        } else {
            if (PreferManager.getInstance(this).getPlayType().equals("1")) {
                downLoadFmSingle();
            } else {
                downLoadMusicSingle();
            }
        }
    }

    private void downLoadFmSingle() {
        // Skips a track whose file name FileInfoDbHelper already holds. Otherwise it records the
        // radio's id, image and name as parent info and passes cuttentIndex + 1000 as the fourth
        // FileInfo value, so index 2 gives 1002; the song path passes the bare index.
        if (FileInfoDbHelper.hasFile(mList.get(cuttentIndex).getName())) {
            showToast(StringTools.getString(this, R.string.song_has_downloaded));
        } else {
            showToast(StringTools.getString(this, R.string.act_play_download));

            FmInfoModel.DataBean fmInfoModel = new FmInfoModel.DataBean();
            fmInfoModel.setId(mList.get(cuttentIndex).getRadio_id() + "");
            fmInfoModel.setImage(mList.get(cuttentIndex).getS_image());
            fmInfoModel.setName(mList.get(cuttentIndex).getS_name());

            String url = playingActPresenter.getDownLoadUrl(mList.get(cuttentIndex).getName(), "2");
            FileInfo fileInfo = new FileInfo("2",
                    GsonUtil.toJsonString(mList.get(cuttentIndex)),
                    GsonUtil.toJsonString(fmInfoModel),
                    (cuttentIndex + 1000),
                    url,
                    mList.get(cuttentIndex).getName(),
                    mList.get(cuttentIndex).getTitle(),
                    0,
                    0,
                    false);

            // This local mList shadows the queue field; from here on mList means the one-item
            // download list.
            final ArrayList<FileInfo> mList = new ArrayList<>();
            mList.add(fileInfo);
            // The download service starts only after the record is saved, from the finish
            // callback.
            FileInfoDbHelper.savaListData(mList, PlayingActivity.this, new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    statDownloadTask(mList, 2);
                }
            });
        }
    }

    private void downLoadMusicSingle() {
        //当前有歌曲在播放
        if (mList.size() > cuttentIndex) {
            // Same flow as downLoadFmSingle for songs: no parent info, type "1", and the bare
            // index as the fourth value.
            if (FileInfoDbHelper.hasFile(mList.get(cuttentIndex).getName())) {
                showToast(StringTools.getString(this, R.string.song_has_downloaded));
            } else {
                showToast(StringTools.getString(this, R.string.act_play_download));
                final ArrayList<FileInfo> mLis = new ArrayList<>();
                String url = playingActPresenter.getDownLoadUrl(mList.get(cuttentIndex).getName(), "1");
                mLis.add(new FileInfo("1"
                        , GsonUtil.toJsonString(mList.get(cuttentIndex))
                        , ""
                        , cuttentIndex
                        , url
                        , mList.get(cuttentIndex).getName()
                        , mList.get(cuttentIndex).getTitle()
                        , 0
                        , 0
                        , false));

                FileInfoDbHelper.savaListData(mLis, this, new FileInfoDbHelper.OnEndListener() {
                    @Override
                    public void finish() {
                        statDownloadTask(mLis, 1);
                    }
                });
            }
        }

    }

    private void statDownloadTask(ArrayList<FileInfo> mList, int type) {
        // Type 1 marks song downloads active and type 2 marks program downloads active. Each then
        // starts DownLoadService with the list and the same number as ACTION_TYPE; any other type
        // does nothing.
        switch ("" + type) {
            case "1":
                PreferManager.getInstance(this).setSongDownLoadStatus(true);
                Intent intent = new Intent(this, DownLoadService.class);
                intent.putExtra("DOWNLOAD_LIST", mList);
                intent.putExtra("ACTION_TYPE", 1);
                startService(intent);
                break;
            case "2":
                PreferManager.getInstance(this).setFmDownLoadStatus(true);
                Intent intent1 = new Intent(this, DownLoadService.class);
                intent1.putExtra("DOWNLOAD_LIST", mList);
                intent1.putExtra("ACTION_TYPE", 2);
                startService(intent1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with CLEAR_LIST set to false, like back(). The method returns false for
        // every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constant.CLEAR_LIST = false;
            finish();
        }
        return false;
    }

    @Override
    public void startDownLoad(int size) {
        // Acts only for a negative size. A track whose price is exactly -1 goes through vipSong,
        // and any other track goes through downLoadSingle.
        if (size < 0 && mList.size() > cuttentIndex) {
            if (isVipSong(mList.get(cuttentIndex))) {
                vipSong();
            } else {
                downLoadSingle(mList.get(cuttentIndex));
            }
        }
    }

    @Override
    public void downloaderror() {
        showToast(StringTools.getString(this, R.string.error_info_1));
    }

    @Override
    public void cancle() {
        stopLoadingView();
    }

    private boolean isVipSong(SongListModel.DataBean song) {
        // Only a price string equal to -1 marks a VIP track: "-1" gives true, while "", "0" or a
        // null song give false.
        if (song == null) {
            return false;
        }
        if (StringTools.isNull(song.getPrice())) {
            return false;
        }
        return Integer.valueOf(song.getPrice()) == -1;
    }

    private void vipSong() {
        // With no user it opens login, and a non-VIP user gets a dialog whose first button opens
        // MyVipActivity. For a VIP user this method does nothing.
        if (userModel == null) {
            AppTools.toLogin(this);
        } else if (userModel.getData().getIs_vip() <= 0) {
            final MaterialDialog dialog = new MaterialDialog(this);
            SongListPresenter.showVipGoDialog(dialog, StringTools.getString(this, R.string.vip_song_tips),
                    StringTools.getString(this, R.string.to_vip), "", StringTools.getString(this, R.string.dialog_login_cancle),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_btn_one:
                                    startActivity(new Intent(PlayingActivity.this, MyVipActivity.class));
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
        }
    }

    @OnClick(R.id.lrc_control)
    public void showOrHideLrc() {
        // INVISIBLE rather than GONE keeps both views' space in the layout, and setLyr relies on
        // the thumbnail being INVISIBLE to know that lyrics are the chosen view.
        if (playSongThumb.getVisibility() == View.VISIBLE) {
            playSongThumb.setVisibility(View.INVISIBLE);
            playSongLyr.setVisibility(View.VISIBLE);
        } else {
            playSongThumb.setVisibility(View.VISIBLE);
            playSongLyr.setVisibility(View.INVISIBLE);
        }
    }

    private void startSingerAct() {
        // Fetches artist details by artist_id; setSingerInfo then opens the singer screen when the
        // result is non-null.
        if (cuttentIndex < mList.size()) {
            SongListModel.DataBean dataBean = mList.get(cuttentIndex);
            if (dataBean != null) {
                playingActPresenter.getSingerInfo(String.valueOf(dataBean.getArtist_id()));
            }
        }
    }

    private void startAlbumAct() {
        // Fetches album details by album_id; setAlbumInfo then opens the album screen when the
        // result is non-null.
        if (cuttentIndex < mList.size()) {
            SongListModel.DataBean dataBean = mList.get(cuttentIndex);
            FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
            if (dataBean != null) {
                playingActPresenter.getAlbumInfo(String.valueOf(dataBean.getAlbum_id()));
            }
        }
    }

    @Override
    public void setSingerInfo(FindRecomdUserModel.DataBean.Data data) {
        if (data != null) {
            Intent intent = new Intent(this, HomeSingerDetailActivity.class);
            intent.putExtra("singer_detail_bean", data);
            startActivity(intent);
        }
    }

    @Override
    public void setAlbumInfo(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            intent.putExtra("album_info", dataBean);
            startActivity(intent);
        }
    }

    @Override
    public void userReport(DelResultModel delResultModel) {
        // rc 1 means success; any other rc, or a null result, shows the failure toast.
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(getString(R.string.report_success));
            } else {
                showToast(getString(R.string.report_fail));
            }
        } else {
            showToast(getString(R.string.report_fail));
        }
    }
}
