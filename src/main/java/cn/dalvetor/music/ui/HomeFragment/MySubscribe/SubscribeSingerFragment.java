/*
 * Shows a paged list of the logged-in user's subscriptions, either singers or FM stations, chosen
 * by the "type_subcribe" argument. initView picks the item layout and builds a CommonAdapter over
 * the shared mDatas list, then the adapter calls back onBindView to cache each item's views and
 * onShowItem to fill them by position. getData asks MyLikeFmFragmentPresenter for the current
 * page, and getSubcribeSinger is the view callback that resets or extends mDatas and toggles the
 * empty view. The page field is shared state: onResume and top pulls reset it to 1, and bottom
 * pulls increase it. Tapping an item opens a singer or FM detail screen.
 */
package cn.dalvetor.music.ui.HomeFragment.MySubscribe;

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
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.MyLikeActivites.IMyLikeFmFragmentView;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmFragmentPresenter;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class SubscribeSingerFragment extends BaseFragment implements IMyLikeFmFragmentView, SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noDataView;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    /**
     * Adapter over mDatas, built once in initView with the item layout for list_type.
     */
    private CommonAdapter mAdapter;
    /**
     * One backing list for both list types, final so the adapter made in initView keeps seeing the
     * same instance through every clear and append.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mDatas = new ArrayList<>();
    private MyLikeFmFragmentPresenter myLikeFmFragmentPresenter;
    /**
     * 1-based page sent to the presenter as a string: 1 for a fresh load, one more for each bottom
     * pull.
     */
    private int page = 1;
    /**
     * Host activity cached in onAttach, used to show and stop its loading view.
     */
    private BaseActivity baseActivity;
    /**
     * Selects layout, view caching, display and click target, as "type_singer" or "type_fm";
     * replaced from arguments in initView when arguments exist.
     */
    private String list_type="type_singer";
    /**
     * Intent extra key under which the FM id is passed to FmDetailActivity.
     */
    public static final String FM_ID = "fm_id";
    public static final String FM_ISLIKE = "fm_like";

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mylike_fm_fg_layout, container, false);
        // Must run before initView, which reads listSwipe and homeFgFindList.
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be a BaseActivity; any other host throws ClassCastException here.
        baseActivity = (BaseActivity) context;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the first page again every time the fragment resumes, not only on first
        // creation.
        page = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; getSubcribeSinger checks noDataView so a response arriving
        // after this is dropped.
        ButterKnife.unbind(this);
    }

    /**
     * Adapter callback that stores the item's child views for the active list type in views, keyed
     * by id, so onShowItem can fetch them with holder.getView instead of searching the item again.
     */
    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        switch (list_type) {

            //歌手item
            case "type_singer":
                //歌手图片
                views.put(R.id.singer_list_thumb, rootView.findViewById(R.id.singer_list_thumb));
                //歌手名字
                views.put(R.id.singer_list_name, rootView.findViewById(R.id.singer_list_name));
                //歌手粉丝数
                views.put(R.id.singer_list_fans_count, rootView.findViewById(R.id.singer_list_fans_count));


                break;

            //FM电台item
            case "type_fm":


                views.put(R.id.fm_hot_icon, rootView.findViewById(R.id.fm_hot_icon)); //封面
                views.put(R.id.fm_hot_name, rootView.findViewById(R.id.fm_hot_name)); //电台名
                views.put(R.id.fm_hot_last_program_title, rootView.findViewById(R.id.fm_hot_last_program_title)); //节目名或描述
                views.put(R.id.fm_hot_subscribe_count, rootView.findViewById(R.id.fm_hot_subscribe_count)); //订阅数


                break;
        }
        ChangeFonts((ViewGroup) rootView);
        //item布局
        rootView.setOnClickListener(viewHolder);

    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        // Entries may be null; both branches then leave the item's views unfilled.
        FindRecomdListModel.DataBeanX.DataBean data = mDatas.get(position);
        switch (list_type) {
            //显示订阅歌手列表
            case "type_singer":

                //图片
                ImageView thumb = (ImageView) holder.getView(R.id.singer_list_thumb);
                //名字
                TextView name = (TextView) holder.getView(R.id.singer_list_name);
                //粉丝数
                TextView count = (TextView) holder.getView(R.id.singer_list_fans_count);
                if (data != null) {
                    // Singer thumbnails are built with getImgPath, the "singer/" folder and the
                    // "!middle" suffix, while FM icons use getImagePath with "radio" and "small".
                    ImageTools.setImage(getActivity(), thumb, ImageTools.getImgPath("singer/", data.getImage(), "!middle"));
                    name.setText(data.getName());
                    // Appending "" turns the int into text; passing an int straight to setText
                    // would be read as a string resource id, which is also why the FM branch uses
                    // String.valueOf.
                    count.setText(data.getFans_count() + "");
                }

                break;

            //FM电台
            case "type_fm":

                //图片
                ImageView icon = (ImageView) holder.getView(R.id.fm_hot_icon);
                //名字
                TextView nameFm = (TextView) holder.getView(R.id.fm_hot_name);
                //节目或描述
                TextView title = (TextView) holder.getView(R.id.fm_hot_last_program_title);
                //订阅数
                TextView countFm = (TextView) holder.getView(R.id.fm_hot_subscribe_count);
                if (data != null) {
                    ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(data.getImage(), "radio", "small"));
                    nameFm.setText(data.getName());
                    title.setText(data.getDescription());
                    countFm.setText(String.valueOf(data.getSubscribe_count()));

                }

                break;


        }


    }

    @Override
    public void onItemClick(View rootView, View v, int item) {

        Intent intent;
        switch (list_type) {
            //歌手详情
            case "type_singer":
                //bean转化
                FindRecomdUserModel.DataBean.Data singerUserBean = GsonUtil.getBean(GsonUtil.toJsonString(mDatas.get(item)), FindRecomdUserModel.DataBean.Data.class);


                intent = new Intent(getActivity(), HomeSingerDetailActivity.class);
                intent.putExtra("singer_detail_bean", singerUserBean);
                startActivity(intent);
                break;

            //FM详情
            case "type_fm":
                intent = new Intent(getActivity(), FmDetailActivity.class);
                // The FM id goes as a string under FM_ID.
                intent.putExtra(FM_ID, String.valueOf(mDatas.get(item).getId()));
                getActivity().startActivity(intent);
                break;


        }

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
    public void noData() {
        // Only stops the loading view; the empty-state view is decided in getSubcribeSinger.
        baseActivity.stopLoadingView();
    }

    @Override
    public void getMyLikeFmList(MyLikeFmModel myLikeFmModel) {

    }

    /**
     * Example: page 1 with 5 items clears the list, appends 5 and hides the empty view; page 3
     * with an empty list keeps the earlier items and shows the no-more toast. A null payload shows
     * that toast on any page, and on page 1 also leaves the list empty and shows the empty view.
     */
    @Override
    public void getSubcribeSinger(FindRecomdListModel.DataBeanX dataBeanX) {
        LogTools.show("getSubcribeSinger", GsonUtil.toJsonString(dataBeanX));
        // Views are unbound after onDestroyView, so a late response does nothing.
        if (noDataView == null) {
            return;
        }
        // Clears before the payload is checked, so a first-page load always drops old content,
        // even when the new payload is null.
        if (page == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (dataBeanX != null) {
            if ((dataBeanX.getData().size() < 1) && (page != 1)) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));

            } else {
                mDatas.addAll(dataBeanX.getData());
                mAdapter.notifyDataSetChanged();
            }


        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }


        // The empty view follows the final list size, whichever branch ran above.
        if (mDatas.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Stops the swipe spinner at once instead of waiting for the data.
        listSwipe.setRefreshing(false);
        // A top pull reloads page 1, which clears the list when it arrives; a bottom pull asks for
        // the next page, for example 2 after 1.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    private void initView() {
        if (getArguments() != null) {
            // Without arguments the default "type_singer" stays.
            list_type = getArguments().getString("type_subcribe");
        }
        myLikeFmFragmentPresenter = new MyLikeFmFragmentPresenter(this);
        listSwipe.setColorSchemeResources(R.color.primary_blue);
        listSwipe.setOnRefreshListener(this);
        // BOTH lets a top pull refresh and a bottom pull load more.
        listSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        //设置适配器
        switch (list_type) {
            //订阅歌手列表
            case "type_singer":
                // Both types share the list and callbacks; only the item layout differs.
                mAdapter = new CommonAdapter<>(mDatas, R.layout.item_of_singer_list, this);
                break;

            //FM
            case "type_fm":
                mAdapter = new CommonAdapter<>(mDatas, R.layout.fm_fg_list_normal, this);
                break;
        }

        //布局管理器
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(mAdapter);
    }

    private void getData() {

        // Makes no request unless a user with data is stored, and the list then stays as it is.
        UserModel userModel = getUserInfo();

        if (userModel != null && userModel.getData() != null) {
            switch (list_type) {
                //订阅歌手列表
                case "type_singer":
                    // User id and page are passed to the presenter as strings.
                    myLikeFmFragmentPresenter.getSubscribeSinger(userModel.getData().getIdu(), String.valueOf(page));
                    break;

                //FM
                case "type_fm":
                    myLikeFmFragmentPresenter.getSubscribeFm(userModel.getData().getIdu(), String.valueOf(page));
                    break;
            }
        }


    }

}
