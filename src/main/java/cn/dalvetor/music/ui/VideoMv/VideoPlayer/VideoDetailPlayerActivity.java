/*
 * Shows one video: it reads the SongListModel.DataBean passed under "palying_to_comment", sizes
 * the player and the price box to a 16:9 strip, and resolves a play URL, preferring a downloaded
 * copy and otherwise asking VideoPresenter. initPlayer then configures the GSY-based player with a
 * cover image, fullscreen button, lock handling and an OrientationUtils helper that is enabled
 * only once playback is prepared. Below the player, a tabbed pager holds info, comment and
 * related-video fragments that all receive the same bundle. loadVideo either shows a VIP or
 * purchase prompt or starts playback, and a purchase result runs it again. Lifecycle callbacks
 * pause, resume and release the player and abandon audio focus.
 */
package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ScreenTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.GSYPreViewManager;
import cn.dalvetor.music.VedioPlayer.GSYVideoPlayer;
import cn.dalvetor.music.VedioPlayer.listener.LockClickListener;
import cn.dalvetor.music.VedioPlayer.utils.OrientationUtils;
import cn.dalvetor.music.VedioPlayer.video.StandardGSYVideoPlayer;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.PricePresenter;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongCommentActivity.CommentFragment;

import com.activeandroid.Cache;

import java.util.ArrayList;

/**
 * 视频详情和加载视频的界面
 */

public class VideoDetailPlayerActivity extends BaseActivity implements IVedioView, VideoInfoFrag.OnDownLoadListener, PricePresenter.OnPriceCheckHandleListener {
    public static final int BUY_REQUEST_CODE = 564;
    /**
     * Created only in initPlayer when a play URL was found, so it stays null when the intent
     * carries no data or no URL; that is why most uses check for null first.
     */
    private OrientationUtils orientationUtils;
    /**
     * The three presenters are created only when dataBean is non-null, so share() and getUrl()
     * depend on that same condition.
     */
    private VideoPresenter videoPresenter;
    private SharePresenter sharePresenter;
    private PricePresenter pricePresenter;
    private CommonPagerAdapter mAdapter;
    @Bind(R.id.detail_player)
    LandLayoutVideo detailPlayer;
    @Bind(R.id.home_list_tab)
    TabLayout homeListTab;
    @Bind(R.id.home_singer_viewpager)
    RTLViewPager homeSingerViewpager;
    private UserModel userModel;
    /**
     * The video being shown, taken from the intent extra; if the extra is missing it stays null
     * and neither the presenters nor the player are set up.
     */
    private SongListModel.DataBean dataBean;
    private boolean isPause;
    /**
     * Set to true by onPrepared; onConfigurationChanged reacts to rotation only while isPlay is
     * true and isPause is false.
     */
    private boolean isPlay;
    @Bind(R.id.video_buy)
    TextView videoBuy;
    @Bind(R.id.video_price_container)
    LinearLayout videoPriceContainer;
    @Bind(R.id.video_price_tips)
    TextView videoPriceTips;
    private AudioManager audioManager;

    /**
     * Only a permanent focus loss pauses the player; transient loss and gain are only logged, and
     * any other code is logged by its value.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogTools.show("视频播放", "AUDIOFOCUS_LOSS_TRANSIENT");
                    // 短暂性丢失焦点
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogTools.show("视频播放", "获得焦点");
                    // 获得焦点
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // 失去焦点
                    detailPlayer.onVideoPause();
                    break;
                default:
                    LogTools.show("------", "" + focusChange);
                    break;
            }
        }
    };

    /**
     * startVedioDetailAct opens a nested detail screen with CODE_REQUEST; when that screen leaves
     * through back() it returns CODE_RESULT, and onActivityResult then finishes this one as well,
     * so backing out closes the whole chain.
     */
    public static final int CODE_REQUEST = 871;
    public static final int CODE_RESULT = 868;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player);
        // Binding has to follow setContentView so the ids resolve, and initView has to run before
        // setUpViewPager because the pager bundle carries the dataBean that initView reads.
        ButterKnife.bind(this);
        ChangeFonts(homeListTab);
        initView();
        setUpViewPager();
    }

    @Override
    public void onBackPressed() {
        // The screen is first returned to portrait; if the player was in window fullscreen, the
        // back press only leaves fullscreen and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audioManager is assigned in initView before the dataBean check, so it is set here even
        // when the player was never configured.
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!detailPlayer.isIfCurrentIsFullscreen()) {
                    detailPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (detailPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        stopLoadingView();
    }

    @Override
    public void noData() {
        stopLoadingView();
    }

    /**
     * These view callbacks are left empty, so presenter results of these kinds have no effect on
     * this screen.
     */
    @Override
    public void setMenu(HomeSingerMenuModel findMenuModel) {

    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVedioHotList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setAboutMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVideoAlbumList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void likeVideo(HandleResult handleResult) {

    }

    @Override
    public void toShare() {
        share();
    }

    @Override
    public void toComment() {
        // Index 1 is the comment tab, because setUpViewPager adds the comment fragment second.
        homeSingerViewpager.setCurrentItem(1, true);
    }

    @Override
    public void toListen(String buyType) {

    }

    private void resolveNormalVideoUI() {
        // The title is hidden, the back button routes through back() so the CODE_RESULT chain
        // still applies, and the share button calls share().
        detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        detailPlayer.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

    }

    private void share() {
        // Copies the fields the share presenter needs into a feed-style bean; Integer.valueOf
        // throws NumberFormatException if the id string is not a plain integer.
        FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
        data.setTitle(dataBean.getTitle());
        data.setDescription(dataBean.getDescription());
        data.setImage(dataBean.getArt());
        data.setId(Integer.valueOf(dataBean.getId()));
        sharePresenter.goShare(data, "share_video");
    }

    private void setUpViewPager() {
        // lang is true only when the stored language value equals "2"; it is passed to the adapter
        // and also makes the pager lay out right to left.
        boolean lang = false;
        if (!StringTools.isNull(PreferManager.getInstance(this).getLang())) {
            if (PreferManager.getInstance(Cache.getContext()).getLang().equals("2")) {
                lang = true;
            }
        }

        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), lang);
        // One bundle is shared by all three fragments; it carries dataBean, which may be null,
        // under the same key the intent used, and media type "3", the same type string used for
        // download lookups below.
        Bundle bundle = new Bundle();
        bundle.putSerializable("palying_to_comment", dataBean);
        bundle.putString("comment_media_type", "3");
        VideoInfoFrag videoInfoFrag = new VideoInfoFrag();
        CommentFragment commentFragment = new CommentFragment();
        VideoAboutMvFrag videoAboutMvFrag = new VideoAboutMvFrag();
        videoInfoFrag.setArguments(bundle);
        commentFragment.setArguments(bundle);
        videoAboutMvFrag.setArguments(bundle);
        // The order of these adds fixes the tab indices (0 info, 1 comments, 2 related), which
        // toComment relies on.
        mAdapter.addFragment(videoInfoFrag, getString(R.string.vedio_info));
        mAdapter.addFragment(commentFragment, getString(R.string.bottom_add_to_song_comment));
        mAdapter.addFragment(videoAboutMvFrag, getString(R.string.vedio_about_mv));
        homeSingerViewpager.setAdapter(mAdapter);
        homeSingerViewpager.setRtlOriented(lang);
        homeListTab.setupWithViewPager(homeSingerViewpager);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so the font change made in
        // onCreate is applied again to the new tabs.
        ChangeFonts(homeListTab);
    }

    private void initView() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        dataBean = (SongListModel.DataBean) getIntent().getSerializableExtra("palying_to_comment");
        // Both the player and the price box get the same 16:9 size, so the price box covers
        // exactly the player area.
        setViewSize(detailPlayer);
        setViewSize(videoPriceContainer);
        if (dataBean != null) {
            videoPresenter = new VideoPresenter(this);
            sharePresenter = new SharePresenter(this);
            pricePresenter = new PricePresenter(this);
            initPlayer();
        }
    }


    private void setViewSize(View viewSize) {
        // The cast requires a FrameLayout parent; any other parent causes a ClassCastException.
        // Example: a 1080-pixel-wide screen gives a height of 1080 * 9 / 16 = 607, since integer
        // division drops the .5.
        FrameLayout.LayoutParams phototParams = (FrameLayout.LayoutParams) viewSize.getLayoutParams();
        phototParams.width = ScreenTools.getScreenWidth(this);
        phototParams.height = ScreenTools.getScreenWidth(this) * 9 / 16;
        viewSize.setLayoutParams(phototParams);
    }

    private void initPlayer() {
        String url = getUrl();
        // With no URL nothing below runs: no cover, no listeners, no orientation helper and no
        // loadVideo, so the screen stays idle.
        if (!StringTools.isNull(url)) {
            // An absent title is replaced with an empty string so the player's title argument is
            // never null.
            if (StringTools.isNull(dataBean.getTitle())) {
                dataBean.setTitle("");
            }
            detailPlayer.setUp(url, false, null, new Object[]{dataBean.getTitle()});
            //增加封面
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imgPath = ImageTools.getImgPath("", dataBean.getArt(), "!cover.large");
            ImageTools.setImage(this, imageView, imgPath);
            detailPlayer.setThumbImageView(imageView);
            resolveNormalVideoUI();

            //外部辅助的旋转，帮助全屏
            orientationUtils = new OrientationUtils(this, detailPlayer);
            //初始化不打开外部的旋转
            orientationUtils.setEnable(false);

            detailPlayer.setIsTouchWiget(true);
            detailPlayer.setRotateViewAuto(true);
            detailPlayer.setLockLand(false);
            detailPlayer.setShowFullAnimation(false);
            //是否需要全屏锁定屏幕功能
            detailPlayer.setNeedLockFull(true);
            detailPlayer.setOpenPreView(true);

            detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    detailPlayer.startWindowFullscreen(VideoDetailPlayerActivity.this, true, true);

                }
            });

            detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    //开始播放了才能旋转和全屏
                    orientationUtils.setEnable(true);
                    isPlay = true;
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    super.onClickStartError(url, objects);
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // Leaving fullscreen by any route returns the screen to portrait, which keeps
                    // the orientation in step with the smaller player.
                    if (orientationUtils != null) {
                        orientationUtils.backToProtVideo();
                    }
                }
            });

            detailPlayer.setLockClickListener(new LockClickListener() {
                @Override
                public void onClick(View view, boolean lock) {
                    if (orientationUtils != null) {
                        //配合onConfigurationChanged
                        orientationUtils.setEnable(!lock);
                    }
                }
            });

            // Playback is not started here; loadVideo decides whether to play or show the price
            // prompt.
            loadVideo();
        }
    }

    private String getUrl() {
        String url;
        // If the record says the video is downloaded but holds no path, the online path is fetched
        // instead; for a non-local video whose first lookup returns empty, getVedioPlayPath is
        // called a second time with the same query.
        if (isLocalFile()) {
            url = FileInfoDbHelper.getDownLoadPath(dataBean.getId(), "3");
        } else {
            url = videoPresenter.getVedioPlayPath("video_id=" + dataBean.getId());
        }
        //当数据库没有下载信息的时候从网上获取
        if (StringTools.isNull(url)) {
            url = videoPresenter.getVedioPlayPath("video_id=" + dataBean.getId());
        }
        return url;
    }

    private void startDownload(ArrayList<SongListModel.DataBean> mDatas) {
        // A video that is already downloaded is skipped entirely. Entries that are null or have an
        // empty name are dropped, and each id must parse as an integer or Integer.valueOf throws.
        if (!isLocalFile()) {
            showToast(StringTools.getString(this, R.string.act_play_download));
            final ArrayList<FileInfo> mList = new ArrayList<>();
            String url;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) == null || StringTools.isNull(mDatas.get(i).getName())) {
                    continue;
                }
                url = TokenTools.getMvDownLoadUrl(mDatas.get(i).getId());
                mList.add(new FileInfo("3", GsonUtil.toJsonString(mDatas.get(i)), "", Integer.valueOf(mDatas.get(i).getId()), url, mDatas.get(i).getName(), mDatas.get(i).getTitle(), 0, 0, false));
            }
            // The service is started only in the save callback, so it receives entries that
            // already exist in the database.
            FileInfoDbHelper.savaListData(mList, this, new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    statDownloadTask(mList);
                }
            });
        }
    }

    private void statDownloadTask(ArrayList<FileInfo> mList) {
        // The status flag is set before the service starts; the list travels in the intent under
        // "DOWNLOAD_LIST", and the action type 3 tells the service what kind of task this is.
        PreferManager.getInstance(this).setSongDownLoadStatus(true);
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 3);
        startService(intent);
    }

    private boolean isLocalFile() {
        // All three conditions are required: the bean exists, the file name is non-empty, and the
        // database has a finished record of type "3" for this id.
        return dataBean != null && !StringTools.isNull(dataBean.getName()) && FileInfoDbHelper.hasDownloaded(dataBean.getId(), "3");
    }

    private void setPriceTipUI(String btn, String tips) {
        // While the price box is shown, the share button is hidden; loadVideo shows it again only
        // on the free path.
        videoBuy.setText(btn);
        videoPriceTips.setText(tips);
        videoPriceContainer.setVisibility(View.VISIBLE);
        detailPlayer.getShareButton().setVisibility(View.INVISIBLE);

    }

    @OnClick(R.id.video_buy)
    public void videoBuy() {
        // Acts only when AppTools.checkLogin returns false. A VIP video goes to the VIP screen,
        // otherwise a paid video goes to the buy screen with type "9", and a free video does
        // nothing.
        if (!AppTools.checkLogin(this)) {
            if (dataBean.isVip()) {
                AppTools.navigateToVipActivity(this);
            } else if (dataBean.isPro()) {
                    AppTools.navigateToBuyActivity(this, dataBean, "9");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase result (request 9100, result 1234) sets the purchased flag and runs loadVideo
        // again, so the price check is repeated with the new flag.
        if (requestCode == 9100 && resultCode == 1234) {
            dataBean.setIs_purchased(1);
            loadVideo();
        }
        if (requestCode == CODE_REQUEST && resultCode == CODE_RESULT) {
            finish();
        }
    }


    public void loadVideo() {
        // VIP is checked before paid, so a video that is both shows the VIP prompt. Only a video
        // that is neither hides the price box, shows share and starts playback.
        if (dataBean.isVip()) {
            setPriceTipUI(StringTools.getString(this, R.string.to_vip), StringTools.getString(this, R.string.video_vip_tips));
        } else if (dataBean.isPro()){
            setPriceTipUI(StringTools.getString(this, R.string.video_buy_btn), StringTools.getString(this, R.string.video_buy_tips));
        } else{
            videoPriceContainer.setVisibility(View.GONE);
            detailPlayer.getShareButton().setVisibility(View.VISIBLE);
            detailPlayer.play();
            detailPlayer.getShareButton().setVisibility(View.VISIBLE);
        }

    }

    public void back() {
        // Returning CODE_RESULT lets a parent detail screen that opened this one with CODE_REQUEST
        // finish too.
        setResult(CODE_RESULT);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is handled here: if the player is in window fullscreen it only
                // leaves fullscreen and consumes the key; otherwise back() closes the screen with
                // CODE_RESULT.
                if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
                    return true;
                }
                back();
                break;
        }
        return false;
    }


    private boolean requestFocus() {
        // Asks for lasting focus on the music stream; the result is true only when focus is
        // granted, after which the listener above receives focus changes.
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }


    /**
     * Converts a feed item into the SongListModel.DataBean this screen expects and opens a new
     * instance for a result; a null item does nothing. Numeric id, price and liked values become
     * strings, file_name becomes name (which isLocalFile needs), and album_name becomes
     * singer_name.
     */
    public void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(this, VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getCover());
            musicBean.setDescription(dataBean.getDescription());
            musicBean.setName(dataBean.getFile_name());
            musicBean.setTitle(dataBean.getTitle());
            musicBean.setSinger_name(dataBean.getAlbum_name());
            musicBean.setPlaycount(dataBean.getPlay_count());
            musicBean.setPrice(String.valueOf(dataBean.getPrice()));
            musicBean.setIs_purchased(dataBean.getIs_purchased());
            musicBean.setIs_liked(String.valueOf(dataBean.getIs_liked()));
            intent.putExtra("palying_to_comment", musicBean);
            startActivityForResult(intent, VideoDetailPlayerActivity.CODE_REQUEST);
        }
    }

}
