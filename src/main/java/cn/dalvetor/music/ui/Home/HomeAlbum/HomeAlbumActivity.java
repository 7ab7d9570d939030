/*
 * Shows a paged album list in a RecyclerView, asking FindFgPresenter for one page at a time and
 * receiving the results through the IFindFgView callback getHomeMoreAlbums. Pulling down resets to
 * page 1 and replaces the list, while pulling up requests the next page and appends it.
 * CommonAdapter calls onBindView to cache each row's child views and onShowItem to fill them from
 * mData, and a row tap opens AlbumDetailActivity with that album. Two RxBus subscriptions, created
 * with the activity and disposed in onDestroy, toggle the bottom play bar, whose starting
 * visibility is set in onResume.
 */
package cn.dalvetor.music.ui.Home.HomeAlbum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindFgPresenter;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.IFindFgView;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class HomeAlbumActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, IFindFgView, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    private CommonAdapter adapter;
    /**
     * The adapter is built over this same list, so every change to it must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private FindFgPresenter presenter;
    private BottomPlayBar bottomPlayBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_album_layout);
        // Binding has to happen before initView, which uses the injected fields straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
        normalToolbarTitle.setText(getString(R.string.singer_album));
        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        // BOTH enables pulling from the top and from the bottom; onRefresh tells the two apart by
        // direction.
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

        adapter = new CommonAdapter<>(mData, R.layout.item_of_home_album, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
        homeFgFindList.setAdapter(adapter);
        // The presenter must exist before getData, which calls it; this first request uses page 1.
        presenter = new FindFgPresenter(this);
        getData();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();
        super.onResume();
        // The bar is shown only when the stored song list is non-empty, but Constant.CLEAR_LIST
        // hides it afterwards regardless.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }

        if (Constant.CLEAR_LIST)
            playingBottomPlayBar.setVisibility(View.GONE);
    }


    /**
     * One-based page number sent to the presenter; a pull from the top sets it to 1 and any other
     * pull adds one.
     */
    private int page = 1;


    private void initData() {

        adapter.notifyDataSetChanged();

    }


    @Override
    public void onBindView(View view, SparseArray<View> viewSparseArray, CommonAdapter.ViewHolder holder) {
        // Caches each row child in the holder's SparseArray under its own id, so onShowItem can
        // fetch it through holder.getView without searching the row again.
        viewSparseArray.put(R.id.home_album_list_icon, view.findViewById(R.id.home_album_list_icon));
        viewSparseArray.put(R.id.home_album_list_title, view.findViewById(R.id.home_album_list_title));
        viewSparseArray.put(R.id.home_album_list_author, view.findViewById(R.id.home_album_list_author));
        viewSparseArray.put(R.id.home_album_list_song_num, view.findViewById(R.id.home_album_list_song_num));
        viewSparseArray.put(R.id.home_album_list_date, view.findViewById(R.id.home_album_list_date));

        ChangeFonts((ViewGroup) view);
        view.setOnClickListener(holder);

    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView head = ((ImageView) holder.getView(R.id.home_album_list_icon));

        TextView title = ((TextView) holder.getView(R.id.home_album_list_title));
        TextView author = ((TextView) holder.getView(R.id.home_album_list_author));
        TextView num = ((TextView) holder.getView(R.id.home_album_list_song_num));
        TextView date = ((TextView) holder.getView(R.id.home_album_list_date));
        // If the bean is null, nothing is set, and a recycled row keeps whatever it showed before.
        FindRecomdListModel.DataBeanX.DataBean bean = mData.get(position);
        if (bean != null) {
            // The cover path is built by ImageTools.getImgPath from an empty first argument, the
            // bean's cover and the "!middle" suffix.
            String headIcon = ImageTools.getImgPath("", bean.getCover(), "!middle");
            ImageTools.setImage(this, head, headIcon);
            title.setText(bean.getName());
            author.setText(bean.getAuthor());
            // The song count is followed by the R.string.num text; for example 12 becomes "12"
            // plus that text.
            num.setText(bean.getSongs_count() + StringTools.getString(this, R.string.num));
            date.setText(bean.getDate());
        }
    }

    @Override
    public void onItemClick(View view, View view1, int position) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        // The whole album bean travels under the "album_info" key for AlbumDetailActivity to read.
        intent.putExtra("album_info", mData.get(position));
        startActivity(intent);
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
        // Only hides the loading view; the list keeps its current rows.
        stopLoadingView();
    }

    @Override
    public void getFindMenu(FindMenuModel data) {

    }

    @Override
    public void getSingerMenu(HomeSingerMenuModel homeSingerMenuModel) {

    }

    @Override
    public void getListRecomond(HomeRecomdBean homeRecomdBean) {

    }

    @Override
    public void getHomeMoreAlbums(FindRecomdListModel.DataBeanX dataBeanX) {
        // On page 1 the old rows are cleared first, so a refresh replaces the list, and this
        // happens even when the result is null or empty.
        if (page == 1) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        if (dataBeanX != null) {
            // An empty page adds nothing and only shows the no-more toast.
            if (dataBeanX.getData().size() < 1) {
                showToast(StringTools.getString(this, R.string.list_no_more));
            } else {
                mData.addAll(dataBeanX.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast(StringTools.getString(this, R.string.list_no_more));
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once; progress is shown instead through showProgress and
        // hideProgress.
        findSwipe.setRefreshing(false);
        // For example, with page 3, a bottom pull sets it to 4 and a top pull resets it to 1.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    // Shows or hides the bottom play bar on bar events
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(integer -> {
                // throttleFirst passes only the first event in each one-second window, and events
                // that arrive while isVisible is false are dropped.
                if (isVisible) {
                    switch (integer) {
                        // Code 1536 shows the bar only if it is GONE, and code 1543 hides it;
                        // other values change nothing.
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE)
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);

                            break;
                    }

                }
            });

    // Shows the bottom play bar when songs are added to the play list
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mutilMessage -> {
                // throttleLast delivers only the latest message in each one-second window, so a
                // burst of messages causes a single update.
                if (isVisible) {
                    switch (mutilMessage.getCode()) {
                        // Codes 1536, 1540 and 1541 all show the bar if it is hidden; no code here
                        // hides it.
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE)
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

    private void getData() {
        // The presenter gets the page as a string, and its answer comes back through
        // getHomeMoreAlbums or noData.
        presenter.getHomeMoreAlbums(String.valueOf(page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions were made at field initialization and capture the activity's views,
        // so they have to be disposed here to stop events reaching a destroyed activity.
        if (listControl != null && !listControl.isDisposed())
            listControl.dispose();
        if (BarControl != null && !BarControl.isDisposed())
            BarControl.dispose();
    }
}
