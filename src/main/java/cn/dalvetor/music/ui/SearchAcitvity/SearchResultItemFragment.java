/*
 * Shows one tab of search results in a RecyclerView, for the single search type and keyword read
 * from the fragment arguments. initView picks the row layout and layout manager for that type and
 * asks SearchResultPresenter for data. Results come back through setSearchList, are appended to
 * mDatas and shown, with an empty-state view when the list stays empty. The adapter calls
 * onBindView to cache each row's child views and onShowItem to fill them, and both switch on the
 * same type code. onItemClick then opens a detail screen, opens an options window through a
 * presenter, or posts a play request on the RxBus with the tapped entry and every entry after it.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.SearchAct.ExpandHandlePresenter;
import cn.dalvetor.music.mvp.SearchAct.ExpandProPresenter;
import cn.dalvetor.music.mvp.SearchAct.SearchItem;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.ISearchResultFgView;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchResultPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import java.util.ArrayList;

public class SearchResultItemFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, ISearchResultFgView {
    /**
     * Bound by ButterKnife in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    /**
     * Created in initView with the row layout for the current search type. It stays null when the
     * arguments or the search item are missing, or when the type matches no case.
     */
    private CommonAdapter<FindRecomdListModel.DataBeanX.DataBean> commonAdapter;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * Argument keys. SEARCH_TYPE_INFO holds the serializable SearchItem.DataBean, and
     * SEARCH_KEYWORD holds the keyword string sent to the presenter.
     */
    public final static String SEARCH_TYPE_INFO = "search_type_info";
    public final static String SEARCH_KEYWORD = "search_keyword";
    /**
     * Type codes 0 to 7, compared with searchItem.getType() in every switch below. Any other code
     * creates no adapter and leaves rows unbound, unfilled and inert on click.
     */
    private final int SEARCH_TYPE_SONG = 0;
    private final int SEARCH_TYPE_PLAYLIST = 1;
    private final int SEARCH_TYPE_SINGER = 2;
    private final int SEARCH_TYPE_ALBUM = 3;
    private final int SEARCH_TYPE_RADIO = 4;
    private final int SEARCH_TYPE_RADIOPRO = 5;
    private final int SEARCH_TYPE_VIDEO = 6;
    private final int SEARCH_TYPE_VIDEOALBUM = 7;
    /**
     * A fixed key, not an R.id value, under which the video row's root view is stored in the row's
     * SparseArray. onShowItem uses it to change that row's padding, so it must not clash with any
     * child id cached in the same array.
     */
    private static final int ITEM_ROOT_ID = 9044;
    /**
     * Read in initView. onBindView, onShowItem and onItemClick all call searchItem.getType()
     * without a null check, so they rely on initView having found it.
     */
    private SearchItem.DataBean searchItem;
    /**
     * Created once and final, so it outlives onDestroyView. The same list instance backs the
     * adapter. initView clears it and setSearchList appends to it.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mDatas;
    /**
     * Built in initView with the host activity. Used only by the song and radio-program branches
     * of onItemClick to show an options window for one entry.
     */
    private ExpandHandlePresenter prensenter;
    private ExpandProPresenter proPresenter;
    private SearchResultPresenter searchResultPresenter;
    /**
     * Set in onAttach. The cast throws ClassCastException unless the host is a BaseActivity. It
     * drives the loading view and is handed to both expand presenters.
     */
    private BaseActivity baseActivity;

    /**
     * Only allocates the result list. The type, keyword and presenters come later, from the
     * arguments, in initView.
     */
    public SearchResultItemFragment() {
        mDatas = new ArrayList<>();
    }

    /**
     * Intentionally empty: loading starts from initView inside onCreateView rather than here.
     */
    @Override
    protected void lazyLoad() {
    }


    /**
     * Binding must come before initView, because initView sets the layout manager and adapter on
     * homeFgFindList. The whole inflated tree is then passed to ChangeFonts.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fg_result_item, container, false);
        ButterKnife.bind(this,view);
        initView();
        ChangeFonts((ViewGroup) view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so baseActivity is already set when initView hands it
        // to the presenters.
        baseActivity = (BaseActivity) context;
    }

    /**
     * Without arguments, or without a search item in them, nothing is requested and the list gets
     * no adapter.
     */
    private void initView() {
        if (getArguments() != null) {
            searchItem = (SearchItem.DataBean) getArguments().getSerializable(SEARCH_TYPE_INFO);
            if(searchItem!=null){
                prensenter = new ExpandHandlePresenter(baseActivity);
                proPresenter = new ExpandProPresenter(baseActivity);
                String keyword = getArguments().getString(SEARCH_KEYWORD);
                searchResultPresenter = new SearchResultPresenter(this);
                // mDatas survives a destroyed view because the fragment instance is kept. Clearing
                // it before the new request stops a rebuilt view from showing the old rows
                // followed by a second copy.
                mDatas.clear();
                // The numeric type is sent as text, so an album search (type 3) requests "3" with
                // the keyword.
                searchResultPresenter.getSearchData(String.valueOf(searchItem.getType()), keyword);
                LogTools.show("--------", keyword);
                // Each case pairs a row layout with a layout manager. Only video results use a
                // two-column grid; the rest use a single vertical column.
                switch (searchItem.getType()) {
                    case SEARCH_TYPE_SONG:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.list_normal_item, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_PLAYLIST:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.search_fg_result_list_item, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_SINGER:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.item_of_singer_list, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_ALBUM:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.album_list_item, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_RADIO:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.fm_fg_list_normal, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_RADIOPRO:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.act_fm_detail_normal_item, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                    case SEARCH_TYPE_VIDEO:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.act_vedio_list_normal_item, this);
                        // Two columns per row. This is why onShowItem treats positions 0 and 1 as
                        // the top row when setting padding.
                        homeFgFindList.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        break;
                    case SEARCH_TYPE_VIDEOALBUM:
                        commonAdapter = new CommonAdapter<>(mDatas, R.layout.fg_download_list_mv_item, this);
                        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                }
                // Set even when no case matched, in which case commonAdapter is null and the list
                // shows nothing.
                homeFgFindList.setAdapter(commonAdapter);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. setSearchList checks noData for null because results can arrive
        // after this point.
        ButterKnife.unbind(this);
    }

    /**
     * Runs once per created row. It caches the row's child views in the holder's SparseArray keyed
     * by id, so onShowItem can fetch them with getView instead of calling findViewById again. The
     * ViewHolder is the click listener for the row root and for the extra handle views;
     * onItemClick tells these apart by the clicked view's id.
     */
    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {

        switch (searchItem.getType()) {
            case SEARCH_TYPE_SONG:
                views.put(R.id.list_normal_item_icon, rootView.findViewById(R.id.list_normal_item_icon));
                views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
                views.put(R.id.list_normal_item_describe, rootView.findViewById(R.id.list_normal_item_describe));
                views.put(R.id.list_normal_item_play_count, rootView.findViewById(R.id.list_normal_item_play_count));
                views.put(R.id.list_normal_item_like_count, rootView.findViewById(R.id.list_normal_item_like_count));
                views.put(R.id.list_normal_item_comment_count, rootView.findViewById(R.id.list_normal_item_comment_count));
                views.put(R.id.list_normal_item_playing_icon, rootView.findViewById(R.id.list_normal_item_playing_icon));
                views.put(R.id.list_single_check, rootView.findViewById(R.id.list_single_check));

                // The handle gets its own listener, so a tap on it reaches onItemClick with the
                // list_single_handle id and opens the options window instead of starting playback.
                View singleHandle = rootView.findViewById(R.id.list_single_handle);
                views.put(R.id.list_single_handle, singleHandle);
                singleHandle.setOnClickListener(viewHolder);
                break;
            case SEARCH_TYPE_PLAYLIST:
                views.put(R.id.search_result_list_title, rootView.findViewById(R.id.search_result_list_title));
                views.put(R.id.search_result_list_icon, rootView.findViewById(R.id.search_result_list_icon));
                views.put(R.id.search_result_list_playcount, rootView.findViewById(R.id.search_result_list_playcount));
                break;
            case SEARCH_TYPE_SINGER:
                views.put(R.id.singer_list_thumb, rootView.findViewById(R.id.singer_list_thumb));
                views.put(R.id.singer_list_name, rootView.findViewById(R.id.singer_list_name));
                views.put(R.id.singer_list_fans_count, rootView.findViewById(R.id.singer_list_fans_count));
                break;
            case SEARCH_TYPE_ALBUM:
                views.put(R.id.album_thumb, rootView.findViewById(R.id.album_thumb));
                views.put(R.id.album_name, rootView.findViewById(R.id.album_name));
                views.put(R.id.album_singer, rootView.findViewById(R.id.album_singer));
                views.put(R.id.album_time, rootView.findViewById(R.id.album_time));
                break;
            case SEARCH_TYPE_RADIO:
                views.put(R.id.fm_hot_icon, rootView.findViewById(R.id.fm_hot_icon));
                views.put(R.id.fm_hot_name, rootView.findViewById(R.id.fm_hot_name));
                views.put(R.id.fm_hot_last_program_title, rootView.findViewById(R.id.fm_hot_last_program_title));
                views.put(R.id.fm_hot_subscribe_count, rootView.findViewById(R.id.fm_hot_subscribe_count));
                break;
            case SEARCH_TYPE_RADIOPRO:
                views.put(R.id.act_fm_list_index, rootView.findViewById(R.id.act_fm_list_index));
                views.put(R.id.act_fm_list_name, rootView.findViewById(R.id.act_fm_list_name));
                views.put(R.id.act_fm_list_play_count, rootView.findViewById(R.id.act_fm_list_play_count));
                views.put(R.id.act_fm_list_like, rootView.findViewById(R.id.act_fm_list_like));
                views.put(R.id.act_fm_list_comment, rootView.findViewById(R.id.act_fm_list_comment));
                // As with the song handle, a tap on this view opens the program options window
                // rather than playing.
                View singleView = rootView.findViewById(R.id.act_fm_list_expand);
                views.put(R.id.act_fm_list_expand, singleView);
                views.put(R.id.list_normal_item_playing_icon, rootView.findViewById(R.id.list_normal_item_playing_icon));
                singleView.setOnClickListener(viewHolder);
                break;
            case SEARCH_TYPE_VIDEO:
                views.put(R.id.mv_thumb, rootView.findViewById(R.id.mv_thumb));
                views.put(R.id.mv_author, rootView.findViewById(R.id.mv_author));
                views.put(R.id.mv_title, rootView.findViewById(R.id.mv_title));
                views.put(R.id.mv_views, rootView.findViewById(R.id.mv_views));
                // The root itself is stored under the custom key so its padding can be set per
                // position.
                views.put(ITEM_ROOT_ID,rootView);
                break;
            case SEARCH_TYPE_VIDEOALBUM:
                views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
                views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
                views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
                views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
                break;
        }
        // Every row tree is passed to ChangeFonts, the same way onCreateView does for the
        // fragment's own layout.
        ChangeFonts((ViewGroup) rootView);
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        // Position indexes straight into mDatas. A null entry leaves the recycled row showing
        // whatever it held before.
        FindRecomdListModel.DataBeanX.DataBean dataBean = mDatas.get(position);
        if(dataBean!=null){
            switch (searchItem.getType()) {
                case SEARCH_TYPE_SONG:
                    ImageView iconSong = (ImageView) holder.getView(R.id.list_normal_item_icon);
                    TextView nameSong = (TextView) holder.getView(R.id.list_normal_item_name);
                    TextView des = (TextView) holder.getView(R.id.list_normal_item_describe);
                    TextView playCount = (TextView) holder.getView(R.id.list_normal_item_play_count);
                    TextView likeCount = (TextView) holder.getView(R.id.list_normal_item_like_count);
                    TextView commentCount = (TextView) holder.getView(R.id.list_normal_item_comment_count);
                    ImageView view = (ImageView) holder.getView(R.id.list_normal_item_playing_icon);

                    nameSong.setText(dataBean.getTitle());
                    des.setText(dataBean.getSinger_name());
                    // Counts are wrapped in String.valueOf because TextView.setText(int) would
                    // read a bare int as a string resource id.
                    playCount.setText(String.valueOf(dataBean.getPlay_count()));
                    likeCount.setText(String.valueOf(dataBean.getLike_count()));
                    commentCount.setText(String.valueOf(dataBean.getComment_count()));
                    // The image URL comes from ImageTools.getImgPath with a folder prefix, the
                    // item's image field and a size suffix. The prefix and the field differ by
                    // type: songs use art, playlists and singers use image, albums and videos use
                    // cover.
                    ImageTools.setImage(getActivity(), iconSong, ImageTools.getImgPath("media/", dataBean.getArt(), "!middle"));

                    break;
                case SEARCH_TYPE_PLAYLIST:
                    ImageView icon = (ImageView) holder.getView(R.id.search_result_list_icon);
                    TextView title = (TextView) holder.getView(R.id.search_result_list_title);
                    TextView playconunt = (TextView) holder.getView(R.id.search_result_list_playcount);
                    title.setText(dataBean.getName());
                    // The view id names a play count, but this row shows the playlist owner's
                    // name.
                    playconunt.setText(dataBean.getOwner_name());
                    ImageTools.setImage(getActivity(), icon, ImageTools.getImgPath("playlist/", dataBean.getImage(), "!middle"));
                    break;
                case SEARCH_TYPE_SINGER:
                    ImageView thumb = (ImageView) holder.getView(R.id.singer_list_thumb);
                    TextView name = (TextView) holder.getView(R.id.singer_list_name);
                    TextView count = (TextView) holder.getView(R.id.singer_list_fans_count);
                    ImageTools.setImage(getActivity(), thumb, ImageTools.getImgPath("playlist/", dataBean.getImage(), "!middle"));
                    name.setText(dataBean.getName());
                    count.setText(String.valueOf(dataBean.getFans_count()));
                    break;
                case SEARCH_TYPE_ALBUM:
                    ImageView icona = (ImageView) holder.getView(R.id.album_thumb);
                    TextView titlea = (TextView) holder.getView(R.id.album_name);
                    TextView author = (TextView) holder.getView(R.id.album_singer);
                    TextView date = (TextView) holder.getView(R.id.album_time);
                    titlea.setText(dataBean.getName());
                    author.setText(dataBean.getDescription());
                    date.setText(dataBean.getDate());
                    ImageTools.setImage(getActivity(), icona, ImageTools.getImgPath("", dataBean.getCover(), "!middle"));
                    break;
                case SEARCH_TYPE_RADIO:
                    ImageView iconf = (ImageView) holder.getView(R.id.fm_hot_icon);
                    TextView namef = (TextView) holder.getView(R.id.fm_hot_name);
                    TextView fmsinger = (TextView) holder.getView(R.id.fm_hot_last_program_title);
                    TextView fmView = (TextView) holder.getView(R.id.fm_hot_subscribe_count);
                    // Concatenating with "" turns the value into text, so a null name shows as
                    // "null" instead of throwing.
                    namef.setText(dataBean.getName() + "");
                    fmsinger.setText(dataBean.getUpdated_at());
                    fmView.setText(String.valueOf(dataBean.getSubscribe_count()));
                    String imgPath = ImageTools.getImgPath("radio/", dataBean.getImage(), "!middle");
                    ImageTools.setImage(getActivity(), iconf, imgPath);
                    break;
                case SEARCH_TYPE_RADIOPRO:
                    TextView listIndex = (TextView) holder.getView(R.id.act_fm_list_index);
                    TextView listName = (TextView) holder.getView(R.id.act_fm_list_name);
                    TextView listPlayCount = (TextView) holder.getView(R.id.act_fm_list_play_count);
                    TextView listLikes = (TextView) holder.getView(R.id.act_fm_list_like);
                    TextView listComment = (TextView) holder.getView(R.id.act_fm_list_comment);
                    ImageView view1 = (ImageView) holder.getView(R.id.list_normal_item_playing_icon);
                    // Shows the zero-based position, so the first program row reads "0".
                    listIndex.setText(position + "");
                    listName.setText(dataBean.getTitle() + "");
                    listPlayCount.setText(dataBean.getViews() + "");
                    listLikes.setText(dataBean.getLikes() + "");
                    listComment.setText(dataBean.getComment_count() + "");
                    break;
                case SEARCH_TYPE_VIDEO:
                    ImageView thumbv = (ImageView) holder.getView(R.id.mv_thumb);
                    TextView titlev = (TextView) holder.getView(R.id.mv_title);
                    TextView authorv = (TextView) holder.getView(R.id.mv_author);
                    TextView views = (TextView) holder.getView(R.id.mv_views);
                    String imgPaths = ImageTools.getImgPath("", dataBean.getCover(), "!cover.large");
                    ImageTools.setImage(getActivity(), thumbv, imgPaths);
                    titlev.setText(dataBean.getTitle());
                    authorv.setText(dataBean.getAlbum_author());
                    views.setText(String.valueOf(dataBean.getPlay_count()));
                    // Positions 0 and 1 form the first grid row and get 15dp of top padding; every
                    // later row gets none. Left and right padding is 10dp throughout, converted to
                    // pixels for the screen density.
                    if(position<2){
                        holder.getView(ITEM_ROOT_ID).setPadding(DensityUtil.dip2px(getActivity(), 10),
                                DensityUtil.dip2px(getActivity(), 15), DensityUtil.dip2px(getActivity(), 10), 0);
                    }else{
                        holder.getView(ITEM_ROOT_ID).setPadding(DensityUtil.dip2px(getActivity(), 10),
                                0, DensityUtil.dip2px(getActivity(), 10), 0);
                    }
                    break;
                case SEARCH_TYPE_VIDEOALBUM:
                    ImageView icon_va = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
                    TextView name_va = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
                    TextView desc_va = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
                    TextView date_va = (TextView) holder.getView(R.id.vedio_list_normal_item_date);
                    name_va.setText(dataBean.getName());
                    desc_va.setText(dataBean.getAlbum_author());
                    date_va.setText(dataBean.getDate());
                    String path = ImageTools.getImgPath("",dataBean.getCover(),"!cover.large");
                    ImageTools.setImage(getActivity(),icon_va,path);

                    break;
            }
        }

    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // Clicks with an index past the end of mDatas are ignored, for example a click that comes
        // in while the list is changing.
        if (mDatas.size() > item) {
            switch (searchItem.getType()) {
                case SEARCH_TYPE_SONG:
                    // The options handle opens the expand window for this single song. Any other
                    // tap sets play type "2" and posts message code 1540 with the song list from
                    // this position onward, plus a trailing 0.
                    if (v.getId() == R.id.list_single_handle) {//点击单个歌曲的操作
                        prensenter.showExpandWindow(mDatas.get(item));
                    } else {//点击播放
                        PreferManager.getInstance(getActivity()).setPlayType("2");
                        RxBus.getInstance().post(new MutilMessage(1540, getSongList(item), 0));

                    }
                    break;
                case SEARCH_TYPE_PLAYLIST:
                    Intent intent = new Intent(getActivity(), SongListActivity.class);
                    // The bean itself goes into the intent. For this putExtra overload to compile,
                    // its class must be Serializable or Parcelable.
                    intent.putExtra("song_bean", mDatas.get(item));
                    startActivity(intent);
                    break;
                case SEARCH_TYPE_SINGER:
                    startSingerActivity(mDatas.get(item));
                    break;
                case SEARCH_TYPE_ALBUM:
                    Intent intent1 = new Intent(getActivity(), AlbumDetailActivity.class);
                    intent1.putExtra("album_info", mDatas.get(item));
                    startActivity(intent1);
                    break;
                case SEARCH_TYPE_RADIO:
                    Intent intent3 = new Intent(getActivity(), FmDetailActivity.class);
                    // Radio stations pass only their id, converted to a string.
                    intent3.putExtra("fm_id", String.valueOf(mDatas.get(item).getId()));
                    startActivity(intent3);
                    break;
                case SEARCH_TYPE_RADIOPRO:
                    if (v.getId() == R.id.act_fm_list_expand) {
                        proPresenter.showExpandWindow(mDatas.get(item));
                    } else {

                        // Same play request as a song tap, but with play type "1"; the list again
                        // starts at the tapped program.
                        PreferManager.getInstance(getActivity()).setPlayType("1");
                        RxBus.getInstance().post(new MutilMessage(1540, getSongList(item), 0));
                    }
                    break;
                case SEARCH_TYPE_VIDEO:
                    startVedioDetailAct(mDatas.get(item));
                    break;
                case SEARCH_TYPE_VIDEOALBUM:
                    Intent intent6 = new Intent(getActivity(), VideoAlbumActivity.class);
                    intent6.putExtra("video_album_info", mDatas.get(item));
                    startActivity(intent6);
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        // The loading indicator lives on the host activity, not in this fragment.
        baseActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        // Only stops the loading view. The empty-state view is switched by setSearchList, based on
        // the size of mDatas.
        baseActivity.stopLoadingView();
    }

    @Override
    public void setSearchItems(SearchItem searchItems) {

    }

    @Override
    public void setSearchList(FindRecomdListModel.DataBeanX dataBeanX) {
        if (dataBeanX != null) {
            mDatas.addAll(dataBeanX.getData());
            commonAdapter.notifyDataSetChanged();
        }
        if (noData == null) {
            return;
        }
        if (mDatas.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tapped entry and all entries after it into player beans. For example, tapping
     * position 2 of 5 results yields 3 beans, for positions 2, 3 and 4.
     */
    private ArrayList<SongListModel.DataBean> getSongList(int position) {
        ArrayList<SongListModel.DataBean> bList = new ArrayList<>();
        ArrayList<FindRecomdListModel.DataBeanX.DataBean> select = getBehindSongList(position);
        for (int i = 0; i < select.size(); i++) {
            FindRecomdListModel.DataBeanX.DataBean data = select.get(i);
            SongListModel.DataBean dataBean = new SongListModel.DataBean();
            dataBean.setId(String.valueOf(data.getId()));
            dataBean.setName(data.getName());
            dataBean.setTitle(data.getTitle());
            // Songs carry art, while other types may only have image. Art falls back to image when
            // StringTools.isNull reports art as empty.
            if (StringTools.isNull(data.getArt())) {
                dataBean.setArt(data.getImage());
            } else {
                dataBean.setArt(data.getArt());
            }
            // The player bean stores the liked flag, the price and the id as strings, so each is
            // converted with String.valueOf.
            dataBean.setIs_liked(String.valueOf(data.getIs_liked()));
            dataBean.setIs_purchased(data.getIs_purchased());
            dataBean.setPrice(String.valueOf(data.getPrice()));
            bList.add(dataBean);
        }
        return bList;
    }

    /**
     * Re-packs the video entry into a SongListModel bean for the player screen. Cover becomes art,
     * file_name becomes name and album_name becomes singer name. A null entry starts nothing.
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(dataBean.getId()));
            musicBean.setArt(dataBean.getCover());
            musicBean.setDescription(dataBean.getDescription());
            musicBean.setName(dataBean.getFile_name());
            musicBean.setTitle(dataBean.getTitle());
            musicBean.setSinger_name(dataBean.getAlbum_name());
            musicBean.setPlaycount(dataBean.getPlay_count());
            musicBean.setPrice(String.valueOf(dataBean.getPrice()));
            musicBean.setIs_purchased(dataBean.getIs_purchased());
            musicBean.setIs_liked(String.valueOf(dataBean.getIs_liked()));
            intent.putExtra("palying_to_comment", musicBean);
            startActivity(intent);
        }
    }

    private void startSingerActivity(FindRecomdListModel.DataBeanX.DataBean data) {
        if (data != null) {
            // Converts between the two bean types by writing the search bean to a JSON string and
            // reading it back as the singer model, so only fields with matching JSON names carry
            // over.
            FindRecomdUserModel.DataBean.Data dataBean = GsonUtil.getBean(GsonUtil.toJsonString(data), FindRecomdUserModel.DataBean.Data.class);
            Intent intent = new Intent(getActivity(), HomeSingerDetailActivity.class);
            intent.putExtra("singer_detail_bean", dataBean);
            startActivity(intent);
        }
    }

    //得到该Item后面的所有歌曲列表
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> getBehindSongList(int clickPos) {
        // Copies mDatas from clickPos to the end, keeping the original order. For example,
        // clickPos 3 with 5 entries gives entries 3 and 4. A clickPos at or past the size gives an
        // empty list, and 0 copies every entry.
        ArrayList<FindRecomdListModel.DataBeanX.DataBean> bList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (i >= clickPos) {
                bList.add(mDatas.get(i));
            }
        }
        return bList;
    }



}
