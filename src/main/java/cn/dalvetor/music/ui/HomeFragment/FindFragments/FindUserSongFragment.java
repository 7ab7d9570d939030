/*
 * Shows a paged three-column grid of playlists for the user id passed in the fragment arguments,
 * loaded through FindRecomdUserPresenter. onCreateView binds the views, and initView sets up the
 * grid over mData and a swipe layout that refreshes from both ends. A pull from the top reloads
 * page 1, and a pull from the bottom requests the next page. The presenter's answer comes back
 * through setHomeList, which replaces or extends mData. Tapping a named cell opens
 * SongListActivity with a copy of that item, and the loading indicator is delegated to the host
 * BaseActivity.
 */
package cn.dalvetor.music.ui.HomeFragment.FindFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.IFindRecomdUserView;
import cn.dalvetor.music.mvp.MvpFragment;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class FindUserSongFragment
        extends MvpFragment
        implements CommonAdapter.ICommonAdapter, IFindRecomdUserView, SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private CommonAdapter adapter;

    /**
     * Argument key for the user id that getData reads and sends to the presenter.
     */
    public static final String FIND_RECOMD_USER_ID = "find_recomd_user_id"; // 传递参数
    public static final String FIND_RECOMD_GROUP_NAME = "find_recomd_user_name";
    /**
     * Backing list shared by reference with the adapter. After page 1 it may end in empty DataBean
     * entries used as padding.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    /**
     * Assigned only in bindPresenter, and getData calls it without a null check.
     */
    private FindRecomdUserPresenter findRecomdUserPresenter;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    /**
     * Current page number: 1 means the next result replaces the list, and any higher value means
     * it is appended.
     */
    private int page = 1;
    /**
     * Cast in onAttach, so a host that is not a BaseActivity fails there with a
     * ClassCastException.
     */
    private BaseActivity RootActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fg_find_qingmusic, container, false);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RootActivity = (BaseActivity) context;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        homeFgFindList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CommonAdapter(mData, R.layout.rank_list_item_item, this);
        homeFgFindList.setAdapter(adapter);

        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH); // 刷新方向 顶部 底部  双向刷新


        // mData is a fragment field and outlives the view, so a recreated view reuses the loaded
        // list and only an empty list triggers a request.
        if (mData.size() == 0) {
            getData();
        }
    }

    private void getData() {
        // Without arguments no request is made and the grid stays empty.
        if (getArguments() != null) {
            String id = getArguments().getString(FIND_RECOMD_USER_ID);
            findRecomdUserPresenter.getFindRecomdUserSong(id, page + "");
        }
    }


    @Override
    public void onBindView(View itemView, SparseArray<View> viewList, CommonAdapter.ViewHolder holder) {
        // The cell root gets the holder as its click listener, and the image and text views are
        // cached by id for onShowItem.
        View layout = itemView.findViewById(R.id.find_user_fg_item);
        viewList.put(R.id.find_user_fg_item, layout);
        layout.setOnClickListener(holder);
        viewList.put(R.id.find_user_grid_item_iv, itemView.findViewById(R.id.find_user_grid_item_iv));
        viewList.put(R.id.find_user_grid_item_tv, itemView.findViewById(R.id.find_user_grid_item_tv));
    }


    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView img = (ImageView) holder.getView(R.id.find_user_grid_item_iv);
        TextView name = (TextView) holder.getView(R.id.find_user_grid_item_tv);
        // The position indexes mData directly, so padding entries are shown too, with whatever
        // name and image they carry.
        FindRecomdListModel.DataBeanX.DataBean bean = mData.get(position);
        name.setText(bean.getName());
        name.setTypeface(FontTools.getFont(getActivity()));
        ImageTools.setImage(getActivity(), img,ImageTools.getImagePath(bean.getImage(),"playlist","m"));
    }


    @Override
    public void onItemClick(View itemView, View convertView, int position) {
        FindRecomdListModel.DataBeanX.DataBean bean = new FindRecomdListModel.DataBeanX.DataBean();
        // Padding cells and other entries whose name StringTools treats as null do not navigate.
        if (!StringTools.isNull(mData.get(position).getName())) {
            Intent intent = new Intent(getActivity(), SongListActivity.class);
            bean.setId(Integer.valueOf(mData.get(position).getId()));
            bean.setName(mData.get(position).getName());
            bean.setImage(mData.get(position).getImage());
            bean.setDescription(mData.get(position).getDescription());
            intent.putExtra("song_bean", bean);
            startActivity(intent);
        }
    }

    @Override
    public void setFindRecomdUserList(FindRecomdUserModel findRecomdUserList) {

    }

    @Override
    public void setHomeList(FindRecomdListModel.DataBeanX findRecomdUserList) {
        // Page 1 clears the list before the response is checked, so an empty or null first page
        // leaves the grid empty.
        if (page == 1){
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        if (findRecomdUserList != null) {
            // An empty page only shows the toast, and page is not decremented. The next bottom
            // pull therefore asks for the page after it.
            if (findRecomdUserList.getData().size() < 1) { // 没有更多了
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                // Trailing padding is stripped before appending. For example, page 1 with 5 items
                // padded to 12 drops its last 7 empty entries, then page 2's items follow the 5
                // real ones.
                while (page > 1 && !mData.isEmpty() && StringTools.isNull(mData.get(mData.size() - 1).getName())) {
                    mData.remove(mData.size() - 1);
                }
                mData.addAll(findRecomdUserList.getData());
                if (page == 1) {
                    // pad the first page with empty cells up to 12 items
                    int fillCount = 12 - mData.size();
                    for (int i = 0; i < fillCount; i++) {
                        mData.add(new FindRecomdListModel.DataBeanX.DataBean());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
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
        // An empty result needs no other handling here beyond stopping the host's loading view.
        RootActivity.stopLoadingView();
    }

    @Override
    public BasePresenter bindPresenter() {
        findRecomdUserPresenter = new FindRecomdUserPresenter(this);
        return findRecomdUserPresenter;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once; progress during the request comes from the
        // activity's loading view through showProgress.
        findSwipe.setRefreshing(false);
        // TOP resets to page 1, and any other direction advances, e.g. from page 3 to page 4.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because onDestroyView's unbind may already have nulled
        // findSwipe.
        if (findSwipe != null) {
            findSwipe.setRefreshing(false);
        }
        RootActivity.stopLoadingView();
    }
}
