/*
 * Radio screen: on create it asks RadioPresenter for the station list, using the stored user id,
 * and the presenter's setRadioList callback keeps the list and shows its first station. The play
 * button, station sheet, comment and share actions all read that list. nowIndex follows the
 * station currently playing and is updated by a receiver for the "play_id" broadcast, which
 * matches the reported track title against the list. Playback is driven by posting codes over
 * RxBus; play type "3" in PreferManager marks radio playback, and Constant.isPlay chooses the play
 * or stop icon.
 */
package cn.dalvetor.music.ui.Radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MusicTrack;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.ClickUtils;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.Radio.IRadioView;
import cn.dalvetor.music.mvp.Radio.RadioPresenter;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RadioActivity extends BaseActivity implements IRadioView {
    /**
     * Bundle key that carries the station list to RadioListFragment, which reads it back with the
     * same key.
     */
    public static final String RADIO_LIST_DATA = "radio_list_data";

    @Bind(R.id.design_bottom_sheet)
    View bottomSheet;

    private RadioPresenter radioPresenter;

    @Bind(R.id.radio_name)
    TextView radioName;//广播名称
    @Bind(R.id.radio_play_control)
    ImageView radioPlayControl;//播放/停止
    @Bind(R.id.radio_signal)
    TextView radioSignal;//是否有信号


    /**
     * Null until setRadioList runs, and it may stay null or empty, so every action checks it
     * before reading entries.
     */
    private FindRecomdListModel.DataBeanX lists;

    /**
     * Index into lists.getData() of the station last reported as playing; it starts at 0 and is
     * bounds-checked against the list size before each use.
     */
    private int nowIndex;
    private SharePresenter sharePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radio_layout);
        // Binding has to follow setContentView so that the bound ids exist in the layout.
        ButterKnife.bind(this);
        initView();
        // Registered after the views are bound, because a broadcast writes to radioName,
        // radioSignal and radioPlayControl; it is unregistered in onDestroy.
        registerReceiver(playInfoReceiver, new IntentFilter("play_id"));
    }

    private void initView() {
        radioPresenter = new RadioPresenter(this);
        // When the stored user info gives no model, the list is requested with an empty id.
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(),
                UserModel.class);
        radioPresenter.getRadioList(userModel == null ? "" : userModel.getData().getIdu());

        // The sheet view starts hidden; the station list itself opens as a separate dialog
        // fragment.
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_HIDDEN);

        ChangeFont(radioName);

        sharePresenter = new SharePresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is only synced when radio is the active play type, so playback of another kind
        // leaves it unchanged; playing shows ic_broadcast_play and stopped shows
        // ic_broadcast_stop.
        if ("3".equals(PreferManager.getInstance(this).getPlayType())) {
            if (Constant.isPlay) {
                radioPlayControl.setImageResource(R.drawable.ic_broadcast_play);
            } else {
                radioPlayControl.setImageResource(R.drawable.ic_broadcast_stop);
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

    @Override
    public void setRadioList(FindRecomdListModel.DataBeanX findRecomdListModel) {
        // The list is stored even when it is null or empty, so later null and size checks see the
        // latest result.
        this.lists = findRecomdListModel;
        // Only the first station is shown at first; for example, with three stations the name and
        // signal of index 0 are displayed.
        if (findRecomdListModel != null && findRecomdListModel.getData().size() > 0) {
            radioName.setText(findRecomdListModel.getData().get(0).getTitle());
            setSignal(findRecomdListModel.getData().get(0).getSingnal());
        }
    }


    @OnClick(R.id.radio_list)
    public void showRadioList() {
        // The sheet opens only when there is at least one station.
        if (lists != null && lists.getData().size() > 0) {
            showBottomSheetDialog();
        }
    }

    private void showBottomSheetDialog() {
        RadioListFragment fragment = new RadioListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RadioActivity.RADIO_LIST_DATA, lists);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),
                RadioListFragment.class.getSimpleName());
    }

    @OnClick(R.id.radio_play_control)
    public void playControl() {
        if (!ClickUtils.isFastClick()) {
            // The stream is stopped only when something is playing and it is radio (code 1537).
            // Otherwise playback starts from index 0, not nowIndex, so a station chosen in the
            // sheet and then stopped restarts as the first station.
            if (Constant.isPlay && "3".equals(PreferManager.getInstance(RadioActivity.this).getPlayType())) {
                RxBus.getInstance().post(1537);
                radioPlayControl.setImageResource(R.drawable.ic_broadcast_stop);
            } else {
                if (lists != null && lists.getData() != null && lists.getData().size() >= 1) {
                    FindRecomdListModel.DataBeanX.DataBean dy = lists.getData().get(0);
                    PreferManager.getInstance(this).setPlayType("3");

                    // The station is converted into a song bean through a JSON round trip, and its
                    // id replaces the name field.
                    SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(dy),
                            SongListModel.DataBean.class);
                    dataBean.setName(String.valueOf(dy.getId()));
                    ArrayList<SongListModel.DataBean> datas = new ArrayList<>();
                    datas.add(dataBean);
                    // Code 1540 carries a one-item list together with the start position 0.
                    RxBus.getInstance().post(new MutilMessage(1540, datas, 0));
                    radioPlayControl.setImageResource(R.drawable.ic_broadcast_play);
                }
            }
        }
    }


    @OnClick(R.id.radio_comment)
    public void radioComment() {
        if (!ClickUtils.isFastClick()) {
            // Uses nowIndex, so the comment refers to the station last reported as playing.
            if (lists != null && lists.getData() != null && lists.getData().size() > nowIndex) {
                FindRecomdListModel.DataBeanX.DataBean data = lists.getData().get(nowIndex);
                startComment(data);
            }
        }
    }

    private BroadcastReceiver playInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MusicTrack musicTrack = (MusicTrack) intent.getSerializableExtra(
                        "play_song_info_data");
                if (musicTrack != null) {
                    radioName.setText(musicTrack.getTitle());
                    // getIndex gives 0 when the title matches no station, so an unknown title
                    // points the signal, comment and share actions at the first station.
                    nowIndex = getIndex(musicTrack.getTitle());
                    // The size check keeps an index found in an older list from going past the end
                    // of a shorter one.
                    if(lists != null && lists.getData() != null){
                        if(nowIndex < lists.getData().size()){
                            setSignal(lists.getData().get(nowIndex).getSingnal());
                            LogTools.show("广播" , ""+lists.getData().get(nowIndex).getSingnal());
                        }
                    }

                    if ("3".equals(PreferManager.getInstance(RadioActivity.this).getPlayType())) {
                        if (Constant.isPlay) {
                            radioPlayControl.setImageResource(R.drawable.ic_broadcast_play);
                        } else {
                            radioPlayControl.setImageResource(R.drawable.ic_broadcast_stop);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playInfoReceiver != null) {
            // Matches the registerReceiver call in onCreate; the receiver field is assigned when
            // the object is built.
            unregisterReceiver(playInfoReceiver);
        }
        // Code 1543 is posted only when nothing is playing as the screen closes.
        if (!Constant.isPlay) {
            RxBus.getInstance().post(1543);
        }
    }

    private void setSignal(int singnal) {
        // Any positive value shows the signal-on icon; 0 or a negative value shows the no-signal
        // icon.
        if (singnal > 0) {
            radioSignal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_broadcast_signalon), null);
        } else {
            radioSignal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_broadcast_nosignal), null);
        }
    }

    private void startComment(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(this, SongCommentActivity.class);
            // Copies the station's fields into a song bean, putting the album name into the singer
            // field, and opens comments with media type "4".
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getArt());
            musicBean.setDescription(dataBean.getDescription());
            musicBean.setName(dataBean.getFile_name());
            musicBean.setTitle(dataBean.getTitle());
            musicBean.setSinger_name(dataBean.getAlbum_name());
            musicBean.setPlaycount(dataBean.getPlay_count());
            intent.putExtra("palying_to_comment", musicBean);
            intent.putExtra("comment_media_type", "4");
            startActivity(intent);
        }
    }

    /**
     * Linear search for the first station whose title equals the given one; for example, with
     * titles [A, B, C], "B" gives 1, while "D", a title that StringTools.isNull flags, or an
     * absent list gives 0.
     */
    private int getIndex(String title) {
        if (StringTools.isNull(title)) {
            return 0;
        }
        if (lists == null || lists.getData() == null || lists.getData().size() < 1)
            return 0;
        for (int i = 0; i < lists.getData().size(); i++) {
            if (title.equals(lists.getData().get(i).getTitle())) {
                return i;
            }
        }
        return 0;
    }

    @OnClick(R.id.normal_toolbar_right)
    public void share() {
        if (lists != null && lists.getData() != null && lists.getData().size() > nowIndex) {
            FindRecomdListModel.DataBeanX.DataBean shareData = lists.getData().get(nowIndex);
            // Copies art into the image field of the stored station itself, so the list entry is
            // changed before it is shared.
            shareData.setImage(shareData.getArt());
            sharePresenter.goShare(shareData, "share_broadcast");
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }
}
