/*
 * Shows a recommended feed in a vertical list with pull-to-refresh, and opens a detail screen for
 * whatever the user taps. initView asks FindRecomdPresenter for the feed. The answer arrives in
 * getFindListData, which refills the shared banner and mData lists and sets a new HomeAdapter.
 * Taps come back through goSongList or getInfo, which show a loading view and ask the presenter
 * for details. Each matching callback stops the loading view and starts the target activity. The
 * host must be a BaseActivity, because onAttach casts the context and loading is shown through
 * that activity.
 */
package cn.dalvetor.music.ui.HomeFragment.FindFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.HomeAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.IFindRecomdView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindModel;
import cn.dalvetor.music.mvp.MvpFragment;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class FindRecomendFragment extends MvpFragment implements IFindRecomdView, HomeAdapter.OnSongListInfoListner, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Both lists are final and are passed to every new HomeAdapter, so they are cleared and
     * refilled in place rather than replaced.
     */
    private final ArrayList<FindBannerModel.DataBean> banner = new ArrayList<>();
    private final ArrayList<FindRecomdListModel.DataBeanX> mData = new ArrayList<>();
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.home_swipe)
    SwipyRefreshLayout homeSwipe;
    /**
     * True only when the stored language value passes the StringTools.isNull check and equals "2";
     * the flag is passed on to HomeAdapter.
     */
    private boolean langType;
    private FindRecomdPresenter presenter;
    private UserModel userModel;
    private HomeAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can already use it; a host that
     * is not a BaseActivity throws ClassCastException there.
     */
    private BaseActivity RootActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fg_find_recomend, container, false);
        // Binding must come before initView, because initView uses homeSwipe and homeFgFindList.
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the views are not referenced after the view hierarchy
        // is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RootActivity = (BaseActivity) context;
    }

    private void initView() {
        // userModel is null-checked before every later use of getData, and an empty id is sent
        // when it is null.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        langType = !StringTools.isNull(PreferManager.getInstance(getActivity()).getLang()) && PreferManager.getInstance(getActivity()).getLang().equals("2");

        homeSwipe.setColorSchemeResources(R.color.primary_blue);
        homeSwipe.setOnRefreshListener(this);
        // Only the top edge triggers a refresh, so onRefresh always reloads the whole feed.
        homeSwipe.setDirection(SwipyRefreshLayoutDirection.TOP);

        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mData.clear();

        RootActivity.showLoadingView();

        // The user id is the stored user's idu, or an empty string when no user is stored; the
        // second argument is passed through unchanged.
        presenter.getFindRecomendData(userModel != null ? userModel.getData().getIdu() : "", "1108");
    }

    @Override
    public void getFindListData(FindModel findModel) {
        // Both lists are emptied first, so a refresh replaces the feed instead of appending to it.
        banner.clear();
        mData.clear();
        homeSwipe.setRefreshing(false);
        // An empty DataBeanX placeholder goes at index 0 ahead of the fetched items, so five
        // fetched items give six entries in mData.
        mData.add(new FindRecomdListModel.DataBeanX());
        banner.addAll(findModel.getFindBanner());
        mData.addAll(findModel.getFindRecomdList());

        // A fresh adapter is built on each load and refresh; 18 and this (the tap listener) are
        // passed to it unchanged.
        adapter = new HomeAdapter(mData, getActivity(), banner, langType, 18, this);
        homeFgFindList.setAdapter(adapter);
        // isPrepared is inherited; it is set only once data has actually been shown.
        isPrepared = true;
        RootActivity.stopLoadingView();
    }


    @Override
    public void setTagListData(FindModel findModel) {

    }

    @Override
    public BasePresenter bindPresenter() {
        presenter = new FindRecomdPresenter(this);
        return presenter;
    }

    @Override
    public void showProgress() {
        RootActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        RootActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        // On an empty or failed load, both the loading view and the refresh spinner stop, and
        // whatever list is already shown stays in place.
        RootActivity.stopLoadingView();
        homeSwipe.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mData.clear();
        banner.clear();
    }

    @Override
    public void goSongList(String sid) {
        showLoadingView();
        // Sends the song list id with the user's idu, or an empty string when no user is stored;
        // the result comes back in setSongListInfo.
        presenter.getSongListInfo(userModel == null ? "" : userModel.getData().getIdu(), sid);

    }

    @Override
    public void getInfo(String id, String type) {
        // Type codes "6" to "9" pick video, video album, singer or music album details; any other
        // type does nothing and shows no loading view.
        switch (type) {
            case "6":
                showLoadingView();
                presenter.getVideoDetail(id);
                break;
            case "7":
                showLoadingView();
                presenter.getVideoAlbumInfo(id);
                break;
            case "8":
                showLoadingView();
                presenter.getSingerInfo(id);
                break;
            case "9":
                showLoadingView();
                presenter.getMusicAlbumInfo(id);
                break;
        }
    }

    @Override
    public void setSongListInfo(SongListInfoModel playlistsBean) {
        stopLoadingView();
        // When data is null, an error toast is shown; otherwise the data is written to JSON and
        // read back as a FindRecomdListModel DataBean, so SongListActivity receives that type
        // under "song_bean".
        if (playlistsBean.getData() != null) {
            Intent intent = new Intent(getActivity(), SongListActivity.class);
            intent.putExtra("song_bean", (Serializable) GsonUtil.getBean(GsonUtil.toJsonString(playlistsBean.getData()), FindRecomdListModel.DataBeanX.DataBean.class));
            getActivity().startActivity(intent);
        } else {
            showToast(StringTools.getString(getActivity(), R.string.error_info_1));
        }

    }


    @Override
    public void getVideo(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        stopLoadingView();
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            // Copies the video fields into a SongListModel.DataBean; the album name goes into
            // singer_name, and id, price and is_liked are turned into strings.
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
            startActivity(intent);
        }
    }

    @Override
    public void getSingerInfo(FindRecomdUserModel.DataBean.Data dataBean) {
        stopLoadingView();
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), HomeSingerDetailActivity.class);
            // Only id, name and image are copied into a fresh Data object for the singer screen.
            FindRecomdUserModel.DataBean.Data data = new FindRecomdUserModel.DataBean.Data();
            data.setId(String.valueOf(dataBean.getId()));
            data.setName(dataBean.getName());
            data.setImage(dataBean.getImage());
            intent.putExtra("singer_detail_bean", data);
            startActivity(intent);
        }
    }

    @Override
    public void getMusicAlbumInfo(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        stopLoadingView();
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
            intent.putExtra("album_info", dataBean);
            // The "index_ad_flag" extra carries its own key as its value.
            intent.putExtra("index_ad_flag", "index_ad_flag");
            startActivity(intent);
        }
    }

    @Override
    public void getVideoAlbumInfo(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        stopLoadingView();
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoAlbumActivity.class);
            intent.putExtra("video_album_info", dataBean);
            intent.putExtra("index_ad_flag", "index_ad_flag");
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Repeats the request from initView but does not show the loading view; the swipe spinner
        // serves as the indicator, and getFindListData or noData stops it.
        presenter.getFindRecomendData(userModel != null ? userModel.getData().getIdu() : "", "1108");
    }
}
