/*
 * Shows a paged vertical list of videos for one menu tag taken from the fragment arguments, and
 * opens an album screen when a row is tapped. onCreateView binds the views and calls initView,
 * which builds the adapter and presenter and requests page 1 while the list is empty. The
 * presenter answers through setVedioTag, which fills mData and toggles the no-data panel. Pulling
 * from the top reloads page 1 and pulling from the bottom requests the next page. Progress
 * callbacks go to the hosting BaseActivity captured in onAttach.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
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

public class VideoNormalFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener, IVedioView {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    /**
     * Rows handed to mAdapter and read by index in onShowItem and onItemClick; each change here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * Argument key under which callers store the HomeSingerMenuModel.DataBean whose id selects the
     * videos; getData reads it again on every request.
     */
    public static final String VEDIO_MENU_TAG = "vedio_menu_tag";
    private CommonAdapter mAdapter;
    @Bind(R.id.mv_swipe)
    SwipyRefreshLayout mvSwipe;
    private HomeSingerMenuModel.DataBean menuBean;
    private VideoPresenter videoPresenter;
    private BaseActivity rootAct;
    /**
     * 1-based page sent to the presenter. onRefresh moves it, and setVedioTag steps it back when a
     * later page comes back empty.
     */
    private int page = 1;
    @Bind(R.id.no_data)
    LinearLayout noData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_vedio_normal_layout, container, false);
        // Views must be bound before initView, which configures mvSwipe and homeFgFindList.
        ButterKnife.bind(this, v);
        initView();
        ChangeFonts((ViewGroup) v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a BaseActivity, and the progress
        // callbacks rely on this reference.
        rootAct = (BaseActivity) context;
    }

    private void initView() {
        mAdapter = new CommonAdapter(mData, R.layout.fg_download_list_mv_item, this);
        videoPresenter = new VideoPresenter(this);
        mvSwipe.setColorSchemeResources(R.color.primary_blue);
        mvSwipe.setOnRefreshListener(this);
        // BOTH sends top pulls (reload) and bottom pulls (next page) to the same onRefresh.
        mvSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);
        // mData is a field and outlives the view, so a recreated view shows the kept rows instead
        // of requesting page 1 again.
        if (mData.size() == 0) {
            getData();
        }
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> mViews, CommonAdapter.ViewHolder mHolder) {
        mViews.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
        mViews.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
        mViews.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
        mViews.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
        rootView.setOnClickListener(mHolder);
        LangTools.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder mHolder, int position) {
        ImageView icon = (ImageView) mHolder.getView(R.id.vedio_list_normal_item_icon);
        TextView name = (TextView) mHolder.getView(R.id.vedio_list_normal_item_name);
        TextView describe = (TextView) mHolder.getView(R.id.vedio_list_normal_item_describe);
        TextView date = (TextView) mHolder.getView(R.id.vedio_list_normal_item_date);
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            name.setText(dataBean.getName());
            describe.setText(dataBean.getAlbum_author());
            date.setText(dataBean.getDate());
            String url = ImageTools.getImgPath("", dataBean.getCover(), "!cover.large");
            ImageTools.setImage(getActivity(), icon, url);
        }
    }

    @Override
    public void onItemClick(View item, View v, int postion) {
        // A null entry shows a data-error toast instead of starting VideoAlbumActivity. The bean
        // travels as the extra video_album_info, so it must be Serializable or Parcelable.
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(postion);
        if (dataBean != null) {
            Intent mvInfoAct = new Intent(getActivity(), VideoAlbumActivity.class);
            mvInfoAct.putExtra("video_album_info", dataBean);
            startActivity(mvInfoAct);
        } else {
            showToast(getString(R.string.data_error));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields, because the fragment and mData can outlive its view.
        ButterKnife.unbind(this);
    }

    @Override
    protected void lazyLoad() {

    }

    private void getData() {
        // Without arguments nothing is requested and no message shows. With arguments but no bean,
        // an error toast shows instead.
        if (getArguments() != null) {
            menuBean = (HomeSingerMenuModel.DataBean) getArguments().getSerializable(VEDIO_MENU_TAG);
            if (menuBean != null) {
                // The menu id and the page both go to the presenter as strings.
                videoPresenter.getVedioByTag(String.valueOf(menuBean.getId()), String.valueOf(page));
            } else {
                showToast(getString(R.string.error_info_1));
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped at once rather than when the reply arrives.
        mvSwipe.setRefreshing(false);
        // Any direction other than TOP advances the page, so from page 1 two bottom pulls request
        // pages 2 and 3.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
        } else {
            page++;
        }
        getData();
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
    public void setMenu(HomeSingerMenuModel findMenuModel) {

    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {
        // A page-1 reply replaces the list, so mData is cleared before the null check. Later pages
        // append. If page is 3 and the reply has no items, page goes back to 2 and a no-more toast
        // shows, so the next bottom pull asks for 3 again.
        if (page == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (dataBeanX != null) {
            if (dataBeanX.getData().size() < 1 && page != 1) {
                page--;
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }
            noDataControl();
        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            noDataControl();
        }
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
    public void likeVideo(HandleResult result) {

    }

    /**
     * Shows the no-data panel when mData is empty after a reply, and hides it otherwise.
     */
    private void noDataControl() {
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void noData() {
        rootAct.stopLoadingView();
    }
}
