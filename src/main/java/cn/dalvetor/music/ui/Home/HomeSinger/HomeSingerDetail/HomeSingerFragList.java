/*
 * Shows a singer's songs as a paged list with pull-to-refresh at both ends, marks the song that is
 * playing, and starts playback from a tapped row. The singer bean from the arguments drives each
 * request. getSingerList replaces mData on page 1 and appends to it on later pages. A broadcast
 * receiver for the "play_id" action updates playid and redraws the rows, so the playing marker
 * follows the player. Tapping the playing song opens PlayingActivity; tapping another song stores
 * a play type and posts that song and every song after it on RxBus.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerListPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.Home.HomeSinger.IHomeSingerView;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class HomeSingerFragList extends BaseFragment implements CommonAdapter.ICommonAdapter, IHomeSingerView, SwipyRefreshLayout.OnRefreshListener {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;

    private CommonAdapter mAdapter;
    private BaseActivity rootAct;
    private FindRecomdUserModel.DataBean.Data singerData;
    private HomeSingerListPresenter homeSingerListPresenter;
    /**
     * This is the list the adapter shows. getSingerList only clears and appends to it, so paging
     * keeps rows in server order.
     */
    private ArrayList<SongListModel.DataBean> mData = new ArrayList<>();
    private int page = 1;
    private Typeface ty;
    /**
     * Id of the song marked as playing, compared with each row's id. It starts as
     * Constant.NOW_PLAY_POSITION and is replaced by each "play_id" broadcast.
     */
    private String playid = Constant.NOW_PLAY_POSITION;

    /**
     * Takes the new id from the "play_id_data" extra and redraws every row so the marker moves. A
     * missing extra gives null, which matches no song id.
     */
    private BroadcastReceiver mPlayId = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setPlayid(intent.getStringExtra("play_id_data"));
            mAdapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_home_singer_detail, container, false);
        ButterKnife.bind(this, v);
        initView();
        // The receiver is registered on the host activity here and unregistered in onDestroy,
        // which is tied to the fragment rather than its view.
        getActivity().registerReceiver(mPlayId, new IntentFilter("play_id"));
        return v;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.rootAct = (BaseActivity) context;
    }

    private void initView() {
        singerData = (FindRecomdUserModel.DataBean.Data) getArguments().getSerializable("singer_detail_bean");
        if (singerData != null) {
            ty = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UKIJEkran.ttf");
            findSwipe.setColorSchemeResources(R.color.primary_blue);
            findSwipe.setOnRefreshListener(this);
            findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
            homeSingerListPresenter = new HomeSingerListPresenter(this);
            // The first request goes out before mAdapter and the RecyclerView are set up below,
            // whereas the album fragment sets them up first.
            if (mData.size() == 0) {
                getData();
            }
            mAdapter = new CommonAdapter<>(mData, R.layout.list_normal_item, this);
            homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeFgFindList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View root, SparseArray<View> childViews, CommonAdapter.ViewHolder holder) {
        childViews.put(R.id.list_normal_item_icon, root.findViewById(R.id.list_normal_item_icon));
        childViews.put(R.id.list_normal_item_name, root.findViewById(R.id.list_normal_item_name));
        childViews.put(R.id.list_normal_item_describe, root.findViewById(R.id.list_normal_item_describe));
        childViews.put(R.id.list_normal_item_play_count, root.findViewById(R.id.list_normal_item_play_count));
        childViews.put(R.id.list_normal_item_like_count, root.findViewById(R.id.list_normal_item_like_count));
        childViews.put(R.id.list_normal_item_comment_count, root.findViewById(R.id.list_normal_item_comment_count));
        childViews.put(R.id.list_single_handle, root.findViewById(R.id.list_single_handle));
        childViews.put(R.id.list_normal_item_playing_icon, root.findViewById(R.id.list_normal_item_playing_icon));
        root.setOnClickListener(holder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        TextView describe = (TextView) holder.getView(R.id.list_normal_item_describe);
        TextView play_cout = (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView like_cout = (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView cmnt_cout = (TextView) holder.getView(R.id.list_normal_item_comment_count);
        View nowPlaying = holder.getView(R.id.list_normal_item_playing_icon);
        View handleView = holder.getView(R.id.list_single_handle);

        // The typeface is applied before the null check, so even a null entry gets the font on its
        // recycled row.
        name.setTypeface(ty);
        describe.setTypeface(ty);
        play_cout.setTypeface(ty);
        like_cout.setTypeface(ty);
        cmnt_cout.setTypeface(ty);

        SongListModel.DataBean songItem = mData.get(position);
        if (songItem != null) {
            // The cover path wraps the song's art with the "media/" prefix and the "!cover.large"
            // suffix.
            String imgPath = ImageTools.getImgPath("media/", songItem.getArt(), "!cover.large");
            ImageTools.setImage(getActivity(), icon, imgPath);
            name.setText(songItem.getTitle());
            describe.setText(songItem.getSinger_name());
            play_cout.setText(String.valueOf(songItem.getViews()));
            like_cout.setText(String.valueOf(songItem.getLikes()));
            cmnt_cout.setText(String.valueOf(songItem.getComment_count()));
            // The per-row handle is always hidden in this list.
            handleView.setVisibility(View.GONE);
            // getId() must not be null here. Only the row whose id equals playid shows the playing
            // icon; every other row hides it, which also clears the icon on recycled rows.
            if (songItem.getId().equals(playid)) {
                nowPlaying.setVisibility(View.VISIBLE);
            } else {
                nowPlaying.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View root, View view, int position) {
        SongListModel.DataBean singerListItem = mData.get(position);
        if (singerListItem != null) {
            // Tapping the song that is already playing only opens PlayingActivity, passing
            // Constant.isPlay as "player_status"; nothing is posted.
            if (singerListItem.getId().equals(playid)) {
                Intent intent = new Intent(getActivity(), PlayingActivity.class);
                intent.putExtra("player_status", Constant.isPlay);
                getActivity().startActivity(intent);
            } else {
                // The play type "2" is stored first. Then a MutilMessage is posted with code 1540,
                // the songs from the tapped row to the end, and 0.
                PreferManager.getInstance(getActivity()).setPlayType("2");
                RxBus.getInstance().post(new MutilMessage(1540, getBehindSongList(position), 0));
            }
        }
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
    public void getSingerList(SongListModel songListModel) {
        // Example: page 1 with 20 songs replaces the list with 20. Page 2 with 0 songs shows the
        // no-more toast and keeps 20. An empty first page leaves an empty list with no toast.
        if (page == 1) {
            mData.clear();
        }
        if (songListModel != null) {
            if (songListModel.getData().size() < 1 && page != 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            } else {
                mData.addAll(songListModel.getData());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null response on page 1 leaves mData cleared; this list has no empty-state view to
            // show.
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
    }

    @Override
    public void getSingerAlbum(FindRecomdListModel.DataBeanX albumListModel) {

    }

    @Override
    public void getSingerMv(FindRecomdListModel.DataBeanX mvListModel) {

    }

    @Override
    public void subscribeSinger(HandleResult delResultModel) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        findSwipe.setRefreshing(false);
        // A top pull reloads page 1, and a bottom pull moves to the next page, so 1 becomes 2.
        page = (direction == SwipyRefreshLayoutDirection.TOP) ? 1 : ++page;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayId != null) {
            // Pairs with the registration in onCreateView and uses the activity the fragment is
            // still attached to.
            getActivity().unregisterReceiver(mPlayId);
        }
    }

    private void getData() {
        if (getArguments() != null) {
            if (singerData != null) {
                // Same id-and-page request as the album fragment, but the presenter is asked for
                // songs instead of albums.
                homeSingerListPresenter.getSingerSong(String.valueOf(singerData.getId()), String.valueOf(page));
            } else {
                showToast(getString(R.string.error_info_1));
            }
        }
    }

    /**
     * This does not redraw anything, so callers must notify the adapter themselves, as the
     * receiver does.
     */
    public void setPlayid(String playid) {
        this.playid = playid;
    }

    /**
     * Copies mData from position to the end, keeping the order. For example, 5 songs and position
     * 2 give songs 2, 3 and 4. A position at or past the size gives an empty list.
     */
    private ArrayList<SongListModel.DataBean> getBehindSongList(int position) {
        ArrayList<SongListModel.DataBean> newList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (i >= position) {
                newList.add(mData.get(i));
            }
        }
        return newList;
    }
}
