/*
 * Shows a vertical list of ranking groups, each with its own horizontal strip of songs, above a
 * bottom play bar. onCreate binds the views and runs initView, which attaches the adapter over
 * mListData and asks the presenter for data. The presenter's answer arrives in getRankListData,
 * which appends it and refreshes the list. Tapping a group's detail view opens a detail screen for
 * that group, while tapping a song posts it on RxBus. Two RxBus subscriptions, created along with
 * the instance, toggle the play bar's visibility until onDestroy disposes them.
 */
package cn.dalvetor.music.ui.FindRankActivity;

import android.content.Intent;
import android.graphics.Typeface;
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

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MvpActivity;
import cn.dalvetor.music.mvp.RankAct.IRankView;
import cn.dalvetor.music.mvp.RankAct.RankListModel;
import cn.dalvetor.music.mvp.RankAct.RankPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.BottomPlayBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/****************************************
 * 功能说明:排行榜页面
 *****************************************/
public class RankActivity extends MvpActivity implements CommonAdapter.ICommonAdapter, IRankView {


    /**
     * These three view fields are filled by the generated binder when ButterKnife.bind runs in
     * onCreate and are null before that.
     */
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;

    /**
     * Extra key under which onItemClick stores the chosen group for RankDetailActivity.
     */
    public static final String RANK_DATA_TAG = "rank_data";

    private BottomPlayBar bottomPlayBar;

    private RankPresenter rankPresenter;

    private CommonAdapter<RankListModel.DataBean> adapter;

    /**
     * It is final and only ever appended to, so the outer adapter keeps reading the same list
     * instance that getRankListData fills.
     */
    private final ArrayList<RankListModel.DataBean> mListData = new ArrayList<>();

    //字体对象
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank_layout);
        ButterKnife.bind(this);
        initView();
        // mListData is still empty at this point, so no row has been bound yet, and every later
        // bind sees the loaded font.
        typeface = FontTools.getFont(this);
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only when the song list query returns a non-empty list. A null or empty
        // result hides it. This runs on every resume, so coming back from another screen re-checks
        // it.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter bindPresenter() {
        // The presenter is also kept in rankPresenter because initView calls getRankData on it.
        // That call needs this method to have run first.
        rankPresenter = new RankPresenter(this);
        return rankPresenter;
    }

    /**
     * 功能描述：初始化View
     */
    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.act_rank_title));
        // The outer adapter has one row per ranking group in mListData, with this activity as its
        // callbacks.
        adapter = new CommonAdapter<>(mListData, R.layout.rank_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);

        // The loading view stays up until getRankListData calls stopLoadingView.
        showLoadingView();
        rankPresenter.getRankData();
        //播放控制条
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.playing_bottom_play_bar);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches the nested song list and the group title in the holder's array so onShowItem can
        // fetch them by id. Only the detail view forwards clicks, so the outer onItemClick fires
        // for that view alone.
        views.put(R.id.rank_list_item_list, rootView.findViewById(R.id.rank_list_item_list));
        views.put(R.id.act_rank_list_gruop_name, rootView.findViewById(R.id.act_rank_list_gruop_name));
        View view = rootView.findViewById(R.id.rank_list_item_detail);
        view.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        RecyclerView itemList = (RecyclerView) holder.getView(R.id.rank_list_item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new horizontal adapter is built on every bind of a group row, closing over that
        // group's musics. The cast needs getMusics to return an ArrayList at runtime.
        final ArrayList<RankListModel.DataBean.MusicsBean> list = (ArrayList<RankListModel.DataBean.MusicsBean>) mListData.get(position).getMusics();
        CommonAdapter itemAdapter = new CommonAdapter<>(list, R.layout.act_rank_list_item, new CommonAdapter.ICommonAdapter() {
            @Override
            public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
                views.put(R.id.act_rank_list_name, rootView.findViewById(R.id.act_rank_list_name));
                views.put(R.id.act_rank_list_num, rootView.findViewById(R.id.act_rank_list_num));
                views.put(R.id.act_rank_list_num_bg, rootView.findViewById(R.id.act_rank_list_num_bg));
                views.put(R.id.act_rank_list_bg, rootView.findViewById(R.id.act_rank_list_bg));
                rootView.setOnClickListener(viewHolder);
            }

            @Override
            public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
                ImageView numbg = (ImageView) holder.getView(R.id.act_rank_list_num_bg);
                TextView num = (TextView) holder.getView(R.id.act_rank_list_num);
                TextView name = (TextView) holder.getView(R.id.act_rank_list_name);
                num.setTypeface(typeface);
                name.setTypeface(typeface);

                // The rank badge depends on position. Index 0 gets the first-place drawable and no
                // number. Indexes 1 to 8 get the plain badge labelled position+1, so index 3 shows
                // "4". Index 9 and above hide both the badge and the number.
                if (position == 0) {
                    numbg.setBackgroundResource(R.drawable.ic_d_sel_rank_detail_num1);
                    num.setText("");
                } else if (position < 9) {
                    numbg.setBackgroundResource(R.drawable.ic_d_sel_rank_num);
                    num.setText((position + 1) + "");
                } else {
                    num.setVisibility(View.GONE);
                    numbg.setVisibility(View.GONE);
                }
                name.setText(list.get(position).getTitle());
                ImageView bg = (ImageView) holder.getView(R.id.act_rank_list_bg);
                // The cover path is built from the song's art with the "media" and "m" arguments.
                ImageTools.setImage(RankActivity.this, bg, ImageTools.getImagePath(list.get(position).getArt(), "media", "m"));
            }

            @Override
            public void onItemClick(View rootView, View v, int item) {
                // Copies the rank song's fields into a SongListModel.DataBean, the type posted for
                // playback. Integer.valueOf throws NumberFormatException when the likes string is
                // not a number.
                SongListModel.DataBean dataBean = new SongListModel.DataBean();
                RankListModel.DataBean.MusicsBean musicBean = list.get(item);
                dataBean.setArt(musicBean.getArt());
                dataBean.setComment_count(musicBean.getComment_count());
                dataBean.setId(musicBean.getId());
                dataBean.setDownload(musicBean.getDownload());
                dataBean.setDescription(musicBean.getDescription());
                dataBean.setLikes(Integer.valueOf(musicBean.getLikes()));
                dataBean.setName(musicBean.getName());
                dataBean.setTitle(musicBean.getTitle());
                dataBean.setSinger_name(musicBean.getSinger_name());
                dataBean.setRecord(musicBean.getRecord());
                // Posts code 1541 with the song and the song list size minus two; with five songs
                // stored, the index sent is 3. Play type "2" is then saved in preferences.
                RxBus.getInstance().post(new MutilMessage(1541, dataBean, DbHelper.selectSongList().size() - 2));
                PreferManager.getInstance(RankActivity.this).setPlayType("2");
            }
        });
        itemAdapter.setRecycle(false);
        itemList.setAdapter(itemAdapter);
        //显示表头
        TextView groupName = (TextView) holder.getView(R.id.act_rank_list_gruop_name);
        groupName.setTypeface(typeface);
        // The header shows the group's name, read from the same mListData position as its songs.
        groupName.setText(mListData.get(position).getName());
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        //跳转排行榜详情页
        Intent intent = new Intent(this, RankDetailActivity.class);
        // item is the outer row index. Passing the whole group through this putExtra overload
        // requires DataBean to be Serializable or Parcelable.
        intent.putExtra(RANK_DATA_TAG, mListData.get(item));
        startActivity(intent);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    /**
     * 功能描述：获取到列表数据
     *
     * @param rankListModel 返回数据
     */
    @Override
    public void getRankListData(RankListModel rankListModel) {
        // Appends rather than replaces, so a second response would add its groups after those
        // already shown.
        stopLoadingView();
        mListData.addAll(rankListModel.getData());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * 功能描述：监听是否需要显示播放条
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                // Because this is a field initializer, it listens from construction. throttleFirst
                // passes the first Integer in each one-second window and drops the rest. Code 1536
                // shows the bar if it is hidden, 1543 hides it, and other values are ignored.
                @Override
                public void accept(Integer integer) throws Exception {
                    switch (integer) {
                        case 1536:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1543:
                            playingBottomPlayBar.setVisibility(View.GONE);
                            break;
                    }
                }
            });

    //监听队列变化
    private Disposable listControl = RxBus.getInstance()
            .toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                // throttleLast emits only the latest MutilMessage of each one-second window, so a
                // burst yields one. Codes 1536, 1540 and 1541 make a hidden bar visible, and no
                // code here hides it. The 1541 this activity posts on a song tap reaches this
                // handler too.
                @Override
                public void accept(MutilMessage mutilMessage) throws Exception {
                    switch (mutilMessage.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (playingBottomPlayBar.getVisibility() == View.GONE) {
                                playingBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing ends both field subscriptions so their handlers stop touching this activity's
        // views after it is destroyed.
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
    }
}
