/*
 * Shows a two-column grid of videos related to the song passed in the arguments, inside a
 * VideoDetailPlayerActivity. initView reads the song bean, builds the presenter and adapter and,
 * while the list is empty, requests related videos by the song's id. The presenter's setAboutMv
 * appends them to mData and refreshes the adapter. Tapping a cell hands its bean to the host's
 * startVedioDetailAct, and progress callbacks also go to that host.
 */
package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class VideoAboutMvFrag extends BaseFragment implements CommonAdapter.ICommonAdapter, IVedioView {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private SongListModel.DataBean musicBean;
    private CommonAdapter commonAdapter;
    private VideoPresenter videoPresenter;
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * Set in onAttach. The cast needs the fragment to be attached to a VideoDetailPlayerActivity,
     * or it throws ClassCastException.
     */
    private VideoDetailPlayerActivity baseActivity;
    /**
     * Key that stores the cell's root view in the holder's SparseArray beside the child ids, so
     * onShowItem can pad the whole cell. It must differ from the R.id keys put there, or it would
     * overwrite one.
     */
    private final static int ITEM_ROOT_ID = 9044;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (VideoDetailPlayerActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_vedio_comment, container, false);
        ButterKnife.bind(this, v);
        initView();
        return v;
    }

    private void initView() {
        if (getArguments() != null) {
            // initView calls musicBean.getId() while the list is empty, so the arguments must
            // carry this bean under the key palying_to_comment.
            musicBean = (SongListModel.DataBean) getArguments().getSerializable("palying_to_comment");
        }
        videoPresenter = new VideoPresenter(this);
        commonAdapter = new CommonAdapter(mData, R.layout.act_vedio_list_normal_item, this);
        // With two columns, positions 0 and 1 form the first row, which onShowItem pads
        // differently.
        homeFgFindList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeFgFindList.setAdapter(commonAdapter);
        // mData outlives the view, so a recreated view reuses the loaded items instead of
        // requesting them again.
        if (mData.size() == 0) {
            videoPresenter.getAboutVideoList(musicBean.getId());
        }
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> mViews, CommonAdapter.ViewHolder mHolder) {
        mViews.put(R.id.mv_thumb, rootView.findViewById(R.id.mv_thumb));
        mViews.put(R.id.mv_author, rootView.findViewById(R.id.mv_author));
        mViews.put(R.id.mv_title, rootView.findViewById(R.id.mv_title));
        mViews.put(R.id.mv_views, rootView.findViewById(R.id.mv_views));
        mViews.put(ITEM_ROOT_ID, rootView);
        rootView.setOnClickListener(mHolder);
        ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder mHolder, int position) {
        ImageView mv_thumb = (ImageView) mHolder.getView(R.id.mv_thumb);
        TextView mv_title = (TextView) mHolder.getView(R.id.mv_title);
        TextView mv_author = (TextView) mHolder.getView(R.id.mv_author);
        TextView mv_views = (TextView) mHolder.getView(R.id.mv_views);
        FindRecomdListModel.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            String url_1 = ImageTools.getImgPath("", dataBean.getCover(), "!cover.large");
            ImageTools.setImage(getActivity(), mv_thumb, url_1);
            mv_title.setText(dataBean.getTitle());
            mv_author.setText(dataBean.getAlbum_author());
            // String.valueOf keeps a numeric count from reaching setText(int), which would treat
            // it as a resource id.
            mv_views.setText(String.valueOf(dataBean.getPlay_count()));
        }

        // Cells in the first row (positions 0 and 1) get 15dp top padding and all others get none;
        // every cell gets 10dp left and right. Both branches set padding because a recycled holder
        // keeps whatever padding it had before.
        if (position < 2) {
            mHolder.getView(ITEM_ROOT_ID).setPadding(DensityUtil.dip2px(getActivity(), 10)
                    , DensityUtil.dip2px(getActivity(), 15)
                    , DensityUtil.dip2px(getActivity(), 10), 0);
        } else {
            mHolder.getView(ITEM_ROOT_ID).setPadding(DensityUtil.dip2px(getActivity(), 10)
                    , 0
                    , DensityUtil.dip2px(getActivity(), 10), 0);
        }
    }

    @Override
    public void onItemClick(View item, View v, int postion) {
        // Navigation is left to the host activity, which receives the bean at the tapped position.
        baseActivity.startVedioDetailAct(mData.get(postion));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showProgress() {
        baseActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseActivity.stopLoadingView();
    }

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
        // Replies are appended without clearing, so each one adds to what is shown; a null reply
        // changes nothing.
        if (dataBeanX != null) {
            mData.addAll(dataBeanX.getData());
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVideoAlbumList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void likeVideo(HandleResult result) {

    }

    @Override
    public void noData() {
        baseActivity.stopLoadingView();
    }
}
