/*
 * Shows the VIP list screen and opens a detail screen for the chosen row. initView reads the
 * language and stored user, then asks FindRecomdPresenter for the VIP list. The presenter's reply
 * arrives in setTagListData, which fills mData and installs a HomeAdapter. goSongList and getInfo
 * turn a row id into a presenter request after showing the loading view. Each reply callback
 * (setSongListInfo, getVideo, getSingerInfo, getMusicAlbumInfo, getVideoAlbumInfo) stops the
 * loading view and starts the matching activity.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.HomeAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.IFindRecomdView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindModel;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class HomeVipActivity extends BaseActivity implements IFindRecomdView, HomeAdapter.OnSongListInfoListner {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private HomeAdapter homeAdapter;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    private FindRecomdPresenter presenter;
    /**
     * Rows for HomeAdapter; index 0 is an empty placeholder bean added in setTagListData.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX> mData = new ArrayList<>();
    /**
     * True only when a stored language exists and equals "2"; passed to HomeAdapter.
     */
    private boolean langType;
    /**
     * Null when no user info is stored; requests then send an empty user id.
     */
    private UserModel userModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homevip_layout);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {

        normalToolbarTitle.setText(getString(R.string.home_vip));

        // 设置布局管理器
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));

        presenter = new FindRecomdPresenter(this);
        //当前语言类型
        langType = !StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(this).getLang().equals("2");

        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);

        mData.clear();
        showLoadingView();
        // Sends the stored user's id, or an empty string when none is stored, with the two fixed
        // ids this request takes; the loading view stays up until a reply callback stops it.
        presenter.getVipListData(userModel != null ? userModel.getData().getIdu() : "", "1131", "1095");

    }




    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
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
    public void getFindListData(FindModel model) {

    }

    /**
     * 查看歌单详情内容
     *
     * @param playlistsBean
     */
    @Override
    public void setSongListInfo(SongListInfoModel playlistsBean) {
        // The loading view is stopped before the check, so a failed lookup also clears it.
        stopLoadingView();
        if (playlistsBean.getData() != null) {

            Intent intent = new Intent(this, SongListActivity.class);

            // Serialises the reply's data to JSON and parses it back as a
            // FindRecomdListModel.DataBeanX.DataBean, which is the type SongListActivity receives
            // under "song_bean"; Gson copies fields whose names match.
            FindRecomdListModel.DataBeanX.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(playlistsBean.getData()), FindRecomdListModel.DataBeanX.DataBean.class);
            intent.putExtra("song_bean", (Serializable) dataBean);
            startActivity(intent);
        } else {
            showToast(StringTools.getString(this,R.string.error_info_1));

        }
    }

    @Override
    public void setTagListData(FindModel model) {

        mData.add(new FindRecomdListModel.DataBeanX()); // row 0 is the header, as on the find screen
        // mData is cleared only in initView, so a second call would append another placeholder and
        // another batch.
        mData.addAll(model.getFindRecomdList());

        // The adapter gets the banners, the language flag and this activity as its listener.
        homeAdapter = new HomeAdapter(mData, this, (ArrayList) model.getFindBanner(), langType, 19, this);

        homeFgFindList.setAdapter(homeAdapter);

    }


    /**
     * 播放点播视频
     *
     * @param mVideoInfo
     */
    @Override
    public void getVideo(FindRecomdListModel.DataBeanX.DataBean mVideoInfo) {
        stopLoadingView();
        if (mVideoInfo != null) {
            Intent intent = new Intent(this, VideoDetailPlayerActivity.class);

            SongListModel.DataBean mInfo = new SongListModel.DataBean();
            mInfo.setId(String.valueOf(mVideoInfo.getId()));
            mInfo.setArt(mVideoInfo.getCover());
            // The description is passed unchanged here.
            mInfo.setDescription(mVideoInfo.getDescription());
            mInfo.setName(mVideoInfo.getFile_name());
            mInfo.setTitle(mVideoInfo.getTitle());
            mInfo.setSinger_name(mVideoInfo.getAlbum_name());
            mInfo.setPlaycount(mVideoInfo.getPlay_count());
            mInfo.setPrice(String.valueOf(mVideoInfo.getPrice()));
            mInfo.setIs_purchased(mVideoInfo.getIs_purchased());
            mInfo.setIs_liked(String.valueOf(mVideoInfo.getIs_liked()));

            intent.putExtra("palying_to_comment", mInfo);
            startActivity(intent);
        }
    }

    /**
     * 进入歌手详情
     *
     * @param data
     */
    @Override
    public void getSingerInfo(FindRecomdUserModel.DataBean.Data data) {
        stopLoadingView();
        if (data != null) {
            Intent intent = new Intent(this, HomeSingerDetailActivity.class);
            // Only id, name and image are copied into a fresh bean before it is sent under
            // "singer_detail_bean".
            FindRecomdUserModel.DataBean.Data info = new FindRecomdUserModel.DataBean.Data();
            info.setId(String.valueOf(data.getId()));
            info.setName(data.getName());
            info.setImage(data.getImage());
            intent.putExtra("singer_detail_bean", info);
            startActivity(intent);
        }

    }

    /**
     * 进入音频专辑详情
     *
     * @param info
     */
    @Override
    public void getMusicAlbumInfo(FindRecomdListModel.DataBeanX.DataBean info) {
        stopLoadingView();
        if (info != null) {
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            intent.putExtra("album_info", info);
            // The flag's value is its own key.
            intent.putExtra("index_ad_flag", "index_ad_flag");
            startActivity(intent);
        }

    }

    /**
     * 进入视频专辑详情
     *
     * @param info
     */
    @Override
    public void getVideoAlbumInfo(FindRecomdListModel.DataBeanX.DataBean info) {
        stopLoadingView();
        if (info != null) {
            Intent intent = new Intent(this, VideoAlbumActivity.class);
            intent.putExtra("video_album_info", info);
            intent.putExtra("index_ad_flag", "index_ad_flag");
            startActivity(intent);
        }
    }

    /**
     * 点击item查看歌单详情
     *
     * @param sid
     **/
    @Override
    public void goSongList(String sid) {
        showLoadingView();
        // The reply arrives in setSongListInfo, which stops the loading view.
        presenter.getSongListInfo((userModel==null?"":userModel.getData().getIdu()), sid);
    }

    @Override
    public void getInfo(String id, String tag) {
        // Tags map to requests: "8" singer, "7" video album, "9" audio album, "6" video playback.
        // Example: tag "7" calls getVideoAlbumInfo on the presenter and the reply opens
        // VideoAlbumActivity. Any other tag does nothing and shows no loading view.
        switch (tag) {
            case "8": //详情歌手
                showLoadingView();
                presenter.getSingerInfo(id);
                break;
            case "7"://详情视频专辑
                showLoadingView();
                presenter.getVideoAlbumInfo(id);
                break;
            case "9"://详情音频专辑
                showLoadingView();
                presenter.getMusicAlbumInfo(id);
                break;
            case "6"://播放
                showLoadingView();
                presenter.getVideoDetail(id);
                break;
            default:
                break;
        }
    }
}
