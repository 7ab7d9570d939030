/*
 * Shows a singer's albums as a paged list with pull-to-refresh at both ends, and opens an album's
 * detail screen when a row is tapped. The singer bean comes from the fragment arguments. initView
 * builds the adapter over mData, creates the presenter and requests page 1. Results come back
 * through getSingerAlbum, which replaces mData on page 1, appends to it on later pages and shows
 * or hides the empty-state view. onBindView caches each row's child views in its holder, and
 * onShowItem fills them for a position.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerListPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.IHomeSingerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class HomeSingerFragAlbum extends BaseFragment implements CommonAdapter.ICommonAdapter, IHomeSingerView, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * mAdapter is built over this list, and getSingerAlbum only clears and appends to it before
     * calling notifyDataSetChanged.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private CommonAdapter mAdapter;
    private BaseActivity rootAct;
    private FindRecomdUserModel.DataBean.Data singerData;
    private HomeSingerListPresenter homeSingerListPresenter;
    /**
     * Page number sent to the presenter, starting at 1. onRefresh sets it back to 1 for a top pull
     * and advances it for a bottom pull.
     */
    private int page = 1;
    /**
     * Loaded once in initView and applied to each row's text views in onShowItem. It stays null
     * when no singer bean was passed.
     */
    private Typeface ty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_home_singer_detail, container, false);
        ButterKnife.bind(this, v);
        initView();
        return v;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws. The progress callbacks show and
        // stop the loading view through rootAct.
        this.rootAct = (BaseActivity) context;
    }

    private void initView() {
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // directly. Without a bean under "singer_detail_bean", none of the setup below runs, so
        // there is no adapter, listener or request.
        singerData = (FindRecomdUserModel.DataBean.Data) getArguments().getSerializable("singer_detail_bean");
        if (singerData != null) {
            ty = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UKIJEkran.ttf");
            findSwipe.setColorSchemeResources(R.color.primary_blue);
            findSwipe.setOnRefreshListener(this);
            findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
            mAdapter = new CommonAdapter<>(mData, R.layout.album_list_item, this);
            homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeFgFindList.setAdapter(mAdapter);
            homeSingerListPresenter = new HomeSingerListPresenter(this);
            // mData is a field and outlives a recreated view, so a list that is already filled
            // keeps its rows and is not fetched again.
            if (mData.size() == 0) {
                getData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields, so a response that arrives later finds noData null,
        // which getSingerAlbum checks for.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View root, SparseArray<View> childViews, CommonAdapter.ViewHolder holder) {
        // Child views are stored by id in the holder's map, so onShowItem can fetch them with
        // holder.getView without searching the row again.
        childViews.put(R.id.album_top, root.findViewById(R.id.album_top));
        childViews.put(R.id.album_thumb, root.findViewById(R.id.album_thumb));
        childViews.put(R.id.album_name, root.findViewById(R.id.album_name));
        childViews.put(R.id.album_singer, root.findViewById(R.id.album_singer));
        childViews.put(R.id.album_time, root.findViewById(R.id.album_time));
        // The holder becomes the click listener for the whole row. onItemClick then receives the
        // tapped position.
        root.setOnClickListener(holder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView album_thumb = (ImageView) holder.getView(R.id.album_thumb);
        TextView album_name = (TextView) holder.getView(R.id.album_name);
        TextView album_singer = (TextView) holder.getView(R.id.album_singer);
        TextView album_time = (TextView) holder.getView(R.id.album_time);
        View top = holder.getView(R.id.album_top);

        FindRecomdListModel.DataBeanX.DataBean albumsItem = mData.get(position);
        if (albumsItem != null) {
            // The thumbnail path is built from the cover with no prefix and the "!middle" suffix.
            // The song list uses "media/" and "!cover.large" instead.
            String imgPath = ImageTools.getImgPath("", albumsItem.getCover(), "!middle");
            ImageTools.setImage(getActivity(), album_thumb, imgPath);
            album_name.setText(albumsItem.getName());
            album_singer.setText(albumsItem.getAuthor());
            album_time.setText(albumsItem.getDate());

            album_name.setTypeface(ty);
            album_singer.setTypeface(ty);
            album_time.setTypeface(ty);
            // album_top is made visible only for a non-null item. A null entry leaves the recycled
            // row's views as they were.
            top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View root, View view, int position) {
        FindRecomdListModel.DataBeanX.DataBean albumItem = mData.get(position);
        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
        // The whole album bean is passed to AlbumDetailActivity under "album_info". For this
        // putExtra call to compile, the bean must be Serializable or Parcelable.
        intent.putExtra("album_info", albumItem);
        startActivity(intent);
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
        // An empty result only stops the loading view. The empty-state layout is toggled in
        // getSingerAlbum.
        rootAct.stopLoadingView();
    }

    @Override
    public void getSingerList(SongListModel songListModel) {

    }

    @Override
    public void getSingerAlbum(FindRecomdListModel.DataBeanX albumListModel) {
        // Example: page 1 with 10 albums clears the list and shows 10. Page 2 with 10 more
        // appends, giving 20. Page 3 with 0 albums shows the no-more toast and keeps 20. An empty
        // first page adds nothing, and the empty-state view appears.
        if (page == 1) {
            mData.clear();
        }
        if (albumListModel != null) {
            if (albumListModel.getData().size() < 1 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(albumListModel.getData());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // On page 1, mData has already been cleared above, so the empty-state view below is
            // shown along with the toast.
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        // Once the view has been unbound, a late response stops here after updating mData.
        if (noData == null) {
            return;
        }
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getSingerMv(FindRecomdListModel.DataBeanX mvListModel) {

    }

    @Override
    public void subscribeSinger(HandleResult delResultModel) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The refresh spinner is hidden as soon as the gesture fires, before the request is made.
        findSwipe.setRefreshing(false);
        // A top pull reloads page 1; any other direction increments page, so 2 becomes 3. The
        // pre-increment stores the new value, and the assignment writes that same value back.
        page = (direction == SwipyRefreshLayoutDirection.TOP) ? 1 : ++page;
        getData();
    }

    private void getData() {
        // A request needs both arguments and a singer bean. With arguments but no bean, an error
        // toast appears; with no arguments, nothing happens.
        if (getArguments() != null) {
            if (singerData != null) {
                homeSingerListPresenter.getSingerAlbums(String.valueOf(singerData.getId()), String.valueOf(page));
            } else {
                showToast(getString(R.string.error_info_1));
            }
        }
    }
}
