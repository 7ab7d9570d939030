/*
 * Shows one singer's MVs as a two-column grid with pull-to-refresh and opens the video player for
 * a tapped item. initView reads the singer from the fragment arguments, attaches a CommonAdapter
 * that calls back onBindView, onShowItem and onItemClick, and asks HomeSingerListPresenter for
 * page 1. The presenter's reply arrives in getSingerMv, which replaces or extends mData and
 * toggles the empty view. onRefresh moves the shared page counter and requests again. Progress
 * callbacks go to the host BaseActivity captured in onAttach.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerListPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.HomeSinger.IHomeSingerView;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class HomeSingerFragMv extends BaseFragment implements CommonAdapter.ICommonAdapter, IHomeSingerView, SwipyRefreshLayout.OnRefreshListener{


    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;



    private Typeface ty;
    private HomeSingerListPresenter homeSingerListPresenter;
    @Bind(R.id.no_data)
    LinearLayout noData;
    /**
     * Grid items; onShowItem and onItemClick use the adapter position as a direct index here, with
     * no header offset.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private CommonAdapter mAdapter;
    /**
     * Set in onAttach; showProgress, hideProgress and noData call it, so they rely on the fragment
     * being attached.
     */
    private BaseActivity rootAct;
    /**
     * One-based page sent to the presenter; page 1 means replace mData, any higher page means
     * append.
     */
    private int page = 1;
    private FindRecomdUserModel.DataBean.Data singerData;


    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_home_singer_mv,container,false);
        // Binding must come before initView, which uses homeFgFindList, findSwipe and noData.
        ButterKnife.bind(this,inflate);
        initView();
        return inflate;
    }

    private void initView() {

        singerData = (FindRecomdUserModel.DataBean.Data) getArguments().getSerializable("singer_detail_bean");
        // Without a singer nothing below runs: the grid gets no adapter, the swipe layout no
        // listener and no request is made.
        if (singerData != null) {
            mAdapter = new CommonAdapter(mData, R.layout.act_vedio_list_normal_item, this);
            // 设置布局管理器
            homeFgFindList.setLayoutManager(new GridLayoutManager(getActivity(),2));
            //  设置adapter  
            homeFgFindList.setAdapter(mAdapter);

            //设置字体
            ty = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UKIJEkran.ttf");

            findSwipe.setColorSchemeResources(R.color.primary_blue);
            findSwipe.setOnRefreshListener(this);
            // Both edges trigger onRefresh; the direction decides between reloading page 1 and
            // fetching the next page.
            findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

            homeSingerListPresenter = new HomeSingerListPresenter(this);

            // mData is a field, so when only the view is rebuilt and items are already held, the
            // first request is skipped.
            if (mData.size() == 0) {
                getData();
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting fails with ClassCastException if the host activity is not a BaseActivity.
        rootAct = (BaseActivity) context;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**
         * 解除绑定
         */
        ButterKnife.unbind(this);
    }


    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {

        // Stores the four child views in the holder's SparseArray under their own ids; onShowItem
        // later asks the holder for the same ids.
        views.put(R.id.mv_thumb, rootView.findViewById(R.id.mv_thumb));
        views.put(R.id.mv_views, rootView.findViewById(R.id.mv_views));
        views.put(R.id.mv_title, rootView.findViewById(R.id.mv_title));
        views.put(R.id.mv_author, rootView.findViewById(R.id.mv_author));

        // The holder itself is the click listener, and its clicks reach onItemClick with the item
        // position.
        rootView.setOnClickListener(viewHolder);
        LangTools.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView mv_thumb = (ImageView) holder.getView(R.id.mv_thumb);
        TextView mv_views = (TextView) holder.getView(R.id.mv_views);
        TextView mv_title = (TextView) holder.getView(R.id.mv_title);
        TextView mv_author = (TextView) holder.getView(R.id.mv_author);

        FindRecomdListModel.DataBeanX.DataBean mVideoInfo = mData.get(position);

        if (mVideoInfo != null) {
            // The cover value is combined with the "!cover.large" suffix by ImageTools before
            // loading.
            String int_code = ImageTools.getImgPath("", mVideoInfo.getCover(), "!cover.large");
            ImageTools.setImage(getActivity(), mv_thumb, int_code);
            mv_views.setText(String.valueOf(mVideoInfo.getPlay_count()));
            mv_title.setText(mVideoInfo.getTitle());
            mv_author.setText(mVideoInfo.getAuthor());

        }
    }


    @Override
    public void onItemClick(View rootView, View v, int item) {
        startVedioDetailAct(mData.get(item));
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
    public void getSingerList(SongListModel model) {

    }

    @Override
    public void getSingerAlbum(FindRecomdListModel.DataBeanX datas) {

    }

    @Override
    public void getSingerMv(FindRecomdListModel.DataBeanX model) {
        // Page 1 clears before the null check, so a null reply on page 1 leaves an empty list and
        // shows noData.
        if(page==1) {
            mData.clear();
        }

        if (model != null) {
            //判断请求条数
            if (model.getData().size() < 1 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(model.getData());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }

        // The view may already be unbound when a reply arrives; mData has still been updated
        // above.
        if (noData == null) {
            return;
        }
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

    }

    @Override
    public void subscribeSinger(HandleResult delResultModel) {

    }

    private void getData() {

        if(getArguments() !=null){
            if (singerData != null) {
                homeSingerListPresenter.getSingerMvs(String.valueOf(singerData.getId()), String.valueOf(page));
            } else {
                showToast(getString(R.string.error_info_1));
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // The spinner is dismissed at once rather than when the reply comes back.
        findSwipe.setRefreshing(false);

        // Example: with page 2, a top pull sets page to 1 and a bottom pull sets it to 3.
        if(direction== SwipyRefreshLayoutDirection.TOP){
            page=1;
        }else{
            page = page + 1;
        }
        getData();
    }

    /**
     * 进入视频播放页面
     * @param mVideoInfo
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean mVideoInfo) {
        // Copies the MV fields the player reads into a SongListModel.DataBean; the album name goes
        // into singer_name.
        if(mVideoInfo !=null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            SongListModel.DataBean mInfo = new SongListModel.DataBean();
            mInfo.setId(String.valueOf(mVideoInfo.getId()));
            mInfo.setArt(mVideoInfo.getCover());
            // String.valueOf turns a null description into the text "null" here.
            mInfo.setDescription(String.valueOf(mVideoInfo.getDescription()));
            mInfo.setName(mVideoInfo.getFile_name());
            mInfo.setTitle(mVideoInfo.getTitle());
            mInfo.setSinger_name(mVideoInfo.getAlbum_name());
            mInfo.setPlaycount(mVideoInfo.getPlay_count());
            mInfo.setPrice(String.valueOf(mVideoInfo.getPrice()));
            mInfo.setIs_purchased(mVideoInfo.getIs_purchased());
            mInfo.setIs_liked(String.valueOf(mVideoInfo.getIs_liked()));

            // The player reads the bean under this exact key, spelling included.
            intent.putExtra("palying_to_comment", mInfo);
            startActivity(intent);
        }
    }


}
