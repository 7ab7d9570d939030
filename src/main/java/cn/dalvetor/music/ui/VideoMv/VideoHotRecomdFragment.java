/*
 * Shows the hot video list inside a tab, paged by pulls at both ends of a swipe layout. onAttach
 * keeps the host activity for loading indicators, onCreateView binds the views, and initView
 * creates the presenter and asks for page 1. The presenter answers through setVedioHotList, which
 * grows mData and swaps in a new adapter. Page 1 and later pages use different presenter calls
 * with the two tag strings, and page is the state shared by onRefresh, getData and that callback.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.VedioMvAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class VideoHotRecomdFragment extends BaseFragment implements IVedioView, SwipyRefreshLayout.OnRefreshListener {


    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.mv_swipe)
    SwipyRefreshLayout mvSwipe;


    private VideoPresenter videoPresenter;
    /**
     * Tag strings passed unchanged to the presenter: the first is used only for page 1, the second
     * for every page.
     */
    private final String MV_HOT_TOP_TAG="1087";
    private final String MV_HOT_LIST_TAG="1088";
    private BaseActivity rootAct;
    private VedioMvAdapter adapter;
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private int page=1;

    @Override
    protected void lazyLoad() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_vedio_hot_recomd_layout, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException; every progress
        // callback goes through rootAct.
        rootAct = (BaseActivity) context;
    }

    private void initView() {
        mvSwipe.setColorSchemeResources(R.color.primary_blue);
        mvSwipe.setOnRefreshListener(this);
        mvSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        videoPresenter=new VideoPresenter(this);
        // The view can be created again while this instance and its page field live on, so paging
        // restarts at 1.
        page = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null; setVedioHotList checks homeFgFindList and
        // drops a result that arrives then.
        ButterKnife.unbind(this);
    }

    @Override
    public void showProgress() {
        rootAct.showLoadingView();
    }

    @Override
    public void hideProgress() {
        rootAct.stopLoadingView();
    }

    @Override
    public void noData() {
        rootAct.stopLoadingView();
    }

    @Override
    public void setMenu(HomeSingerMenuModel findMenuModel) {

    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVedioHotList(FindRecomdListModel.DataBeanX dataBeanX) {
        // A response arriving without a view is dropped without touching mData or page.
        if (homeFgFindList == null) {
            return;
        }
        if (page == 1) {
            mData.clear();
        }
        if (dataBeanX != null) {
            // Same rollback as for paging elsewhere: an empty page 4 sets page back to 3, so the
            // next bottom pull retries 4. An empty page 1 just shows an empty list.
            if (dataBeanX.getData().size() < 1 && page != 1) {
                page--;
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(dataBeanX.getData());
                // A new adapter over the whole list is swapped in each time; false keeps the
                // current item views for the new adapter rather than removing and recycling them.
                adapter = new VedioMvAdapter(getActivity(), mData);
                homeFgFindList.swapAdapter(adapter, false);
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }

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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        mvSwipe.setRefreshing(false);
        // TOP reloads page 1, which getData routes to getTopVedio; any other direction increments
        // page and goes to getHotVedio.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;
        getData();

    }

    private void getData(){
        // For example, page 1 calls getTopVedio with both tags, while page 2 calls getHotVedio
        // with the list tag and "2".
        if(page==1){
            videoPresenter.getTopVedio(MV_HOT_TOP_TAG,MV_HOT_LIST_TAG);
        }else{
            videoPresenter.getHotVedio(MV_HOT_LIST_TAG,String.valueOf(page));
        }
    }
}
