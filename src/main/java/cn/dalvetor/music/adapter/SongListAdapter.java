/*
 * Binds a song-list screen in a RecyclerView, with a header at adapter position 0 and song rows at
 * every later position, each row reading mData at its own adapter position. View holders find
 * their views only when the static type is TYPE_SONG. The header holder stores its action buttons
 * in static fields, which row binding and the bus handler then change, so a header holder must
 * exist before either runs. In manage mode, row taps toggle check boxes whose adapter positions
 * collect in checkPositionlist for getSelectData and getSelectIds. An RxBus subscription made in
 * the constructor leaves manage mode or toggles select-all, and is disposed on detach.
 */
package cn.dalvetor.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only TYPE_SONG has a branch in binding and in both holder constructors; with any other type,
     * holders look up no views and binding sets nothing.
     */
    public static final int TYPE_RANK = 0x123;
    public static final int TYPE_SONG = 0x124;
    /**
     * Static so the static view holder classes can reach them; constructing another adapter
     * replaces these values for every instance.
     */
    private static Context context;
    private static ArrayList<SongListModel.DataBean> mData;
    /**
     * Alpha given to header buttons while they are disabled; enabled buttons get 1f.
     */
    private static float enableAlpha = 0.4f;

    /**
     * Assigned by the constructor and read by each holder constructor, so it must be set before
     * the RecyclerView asks for holders.
     */
    public static int type = 0;
    private int headLayoutId;
    private int normalLayoutId;
    private LayoutInflater mLayoutInflater;
    private FindRecomdListModel.DataBeanX.DataBean hearderBean;
    private static android.view.View.OnClickListener mListener;

    /**
     * Static, so manage mode is shared by all instances and survives until the bus handler or a
     * new value resets it.
     */
    private static boolean isManage = false;//是否是管理模式
    /**
     * Flipped by each select-all event: the first event fills the set, the next one empties it.
     */
    private boolean isAll = false;
    private boolean time = false;
    private Typeface typeface;
    private int position = 0;
    private OnItemExpandListener onItemExpandListener;

    /**
     * Changes which song id counts as playing; a row shows the playing icon only after it is bound
     * again.
     */
    public void setPlayid(String playid) {
        this.playid = playid;
    }

    /**
     * Compared with bean.getId() through equals during binding and on row taps.
     */
    private String playid = Constant.NOW_PLAY_POSITION;
    /**
     * Holds adapter positions, not song ids; as a set, checking the same row twice keeps one
     * entry.
     */
    private static HashSet<Integer> checkPositionlist;
    /**
     * Header buttons assigned by Item1ViewHolder's constructor; they stay null until a header
     * holder has been created.
     */
    static TextView add, collect, share, download;
    static View playAll;
    private Disposable rxSbscription;

    /**
     * The context must implement both View.OnClickListener and OnItemExpandListener, because it is
     * cast to each below, and any other context throws ClassCastException here.
     */
    public SongListAdapter(Activity context, ArrayList<SongListModel.DataBean> mData, int headLayoutId, int normalLayoutId, int type, FindRecomdListModel.DataBeanX.DataBean hearderBean) {
        this.mData = mData;
        this.context = context;
        this.headLayoutId = headLayoutId;
        this.normalLayoutId = normalLayoutId;
        this.type = type;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.hearderBean = hearderBean;
        mListener = (View.OnClickListener) context;
        // A fresh set on each construction, so no selection carries over from an earlier adapter.
        checkPositionlist = new HashSet<>();
        onItemExpandListener = (OnItemExpandListener) context;
        typeface = FontTools.getFont(context);
        // Listens for Integer events on the shared bus; other values fall through the switch and
        // change nothing.
        rxSbscription = RxBus.getInstance().toObserverable(Integer.class).subscribe((i) -> {
            switch (i) {
                // Restores playAll and download to enabled and opaque, empties the selection, and
                // lets handleView reset add, collect and share.
                case 1384://退出管理模式，清空选中集合，并且重置界面
                    isManage = false;
                    playAll.setEnabled(true);
                    playAll.setAlpha(1.0f);
                    download.setEnabled(true);
                    download.setAlpha(1.0f);
                    isAll = false;
                    checkPositionlist.clear();
                    handleView();
                    break;
                // Select-all toggle; it changes only the set and isAll, and the rows' check boxes
                // reflect it once they are bound again.
                case 1620://全选或取消全选
                    if (isAll) {
                        isAll = false;
                        checkPositionlist.clear();
                    } else {
                        isAll = true;
                        setCheckList();
                    }
                    break;
            }

        });
    }

    /**
     * Opens PlayingActivity with the current Constant.isPlay value under "player_status".
     */
    public void goPlayAct() {
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra("player_status", Constant.isPlay);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType: position 0 yields ITEM1's ordinal and gets the header layout,
        // and every other position gets the row layout.
        return viewType == ITEM_TYPE.ITEM1.ordinal() ?
                new Item1ViewHolder(mLayoutInflater.inflate(headLayoutId, parent, false)) :
                new Item2ViewHolder(mLayoutInflater.inflate(normalLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            switch (type) {
                case TYPE_SONG:
                    // Builds one image path from the "playlist/" folder and the "!middle" suffix,
                    // and uses it for both the icon and the blurred background.
                    String url = ImageTools.getImgPath("playlist/", hearderBean.getImage(), "!middle");
                    ImageTools.setImage(context, ((Item1ViewHolder) holder).imageViewIcon, url);
                    ImageTools.setBlurImage(context, ((Item1ViewHolder) holder).imageViewBg, url);
                    ((Item1ViewHolder) holder).name.setText(hearderBean.getName());
                    ((Item1ViewHolder) holder).descibe.setText(hearderBean.getDescription());
                    ((Item1ViewHolder) holder).name.setTypeface(typeface);
                    ((Item1ViewHolder) holder).descibe.setTypeface(typeface);
                    ((Item1ViewHolder) holder).playAlltxt.setTypeface(typeface);
                    //管理界面
                    ((Item1ViewHolder) holder).allManage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entering manage mode tells the host, swaps collect for add, and
                            // disables share and playAll; download keeps its state until a row
                            // bind calls hasSelectedItem.
                            onItemExpandListener.allManage();
                            add.setVisibility(View.VISIBLE);
                            collect.setVisibility(View.GONE);
                            isManage = true;
                            share.setAlpha(enableAlpha);
                            share.setEnabled(false);
                            playAll.setEnabled(false);
                            playAll.setAlpha(enableAlpha);
                        }
                    });
                    // The header buttons get the custom typeface each time the header is bound.
                    add.setTypeface(typeface);
                    collect.setTypeface(typeface);
                    share.setTypeface(typeface);
                    download.setTypeface(typeface);
                    break;
            }
        } else if (holder instanceof Item2ViewHolder) {
            switch (type) {
                case TYPE_SONG:
                    // Row data is read at the adapter position itself, so the row at position 1
                    // shows mData[1] and mData[0] is never bound as a row.
                    SongListModel.DataBean bean = mData.get(position);
                    ImageTools.setImage(context, ((Item2ViewHolder) holder).icon, ImageTools.getImgPath("media/", bean.getArt(), "!middle"));
                    ((Item2ViewHolder) holder).name.setText(bean.getTitle());
                    ((Item2ViewHolder) holder).descibe.setText(bean.getSinger_name());
                    ((Item2ViewHolder) holder).playcount.setText(String.valueOf(bean.getViews()));
                    ((Item2ViewHolder) holder).likecount.setText(String.valueOf(bean.getLikes()));
                    ((Item2ViewHolder) holder).commentcount.setText("" + bean.getComment_count());
                    ((Item2ViewHolder) holder).name.setTypeface(typeface);
                    ((Item2ViewHolder) holder).descibe.setTypeface(typeface);
                    ((Item2ViewHolder) holder).playcount.setTypeface(typeface);
                    ((Item2ViewHolder) holder).likecount.setTypeface(typeface);
                    ((Item2ViewHolder) holder).commentcount.setTypeface(typeface);
                    // A row shows the playing icon only when its id equals playid; all other rows
                    // hide it, so recycled views do not keep a stale icon.
                    if (bean.getId().equals(playid)) {
                        ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.VISIBLE);
                        // Remembers the adapter position of the playing row. It changes only when
                        // that row is bound.
                        this.position = position;
                    } else {
                        ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.GONE);
                    }
                    // Manage mode swaps the per-row handle for the check box; leaving manage mode
                    // reverses this when rows are bound again.
                    if (isManage) {//管理模式
                        ((Item2ViewHolder) holder).singleHandle.setVisibility(View.GONE);
                        ((Item2ViewHolder) holder).singleCheck.setVisibility(View.VISIBLE);
                    } else {
                        ((Item2ViewHolder) holder).singleHandle.setVisibility(View.VISIBLE);
                        ((Item2ViewHolder) holder).singleCheck.setVisibility(View.GONE);
                    }
                    ((Item2ViewHolder) holder).singleCheck.setTag(position);

                    // The checked state is restored from the set on every bind, so a recycled
                    // holder shows this row's state rather than the one it last held.
                    if (checkPositionlist != null) {
                        ((Item2ViewHolder) holder).singleCheck.setChecked(checkPositionlist.contains(position), false);
                    } else {
                        ((Item2ViewHolder) holder).singleCheck.setChecked(false, false);
                    }
                    // The header's collect button text and icon follow hearderBean.isCollect(),
                    // and are refreshed on every row bind rather than in the header branch.
                    if (hearderBean.isCollect()) {
                        collect.setText(StringTools.getString(context, R.string.song_list_collected));
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ic_slist_collect_white_select), null, null);
                    } else {
                        collect.setText(StringTools.getString(context, R.string.act_song_list_collect));
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ic_slist_collect_white), null, null);
                    }
                    collect.setTypeface(typeface);
                    // In manage mode, each row bind re-evaluates whether add and download should
                    // be enabled.
                    if (isManage) {// 是否有被选中
                        hasSelectedItem(add, download);
                    }
                    ((Item2ViewHolder) holder).singleCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                            // The tag holds this row's position as an Integer, so the contains
                            // checks stop the set from changing again when the check box already
                            // matches it.
                            if (isChecked) {
                                if (!checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                                    checkPositionlist.add(position);
                                    hasSelectedItem(add, download);
                                }
                            } else {
                                if (checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                                    // With one entry left, clear empties the set; otherwise the
                                    // boxed position is removed. Either way, hasSelectedItem
                                    // updates the buttons after the set changes.
                                    if (checkPositionlist.size() < 2) {
                                        checkPositionlist.clear();
                                    } else {
                                        checkPositionlist.remove(position);
                                    }
                                    hasSelectedItem(add, download);
                                }
                            }
                        }
                    });
                    ((Item2ViewHolder) holder).itemBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In manage mode a tap flips the check box, which in turn runs the
                            // change listener above.
                            if (isManage) {
                                if (((Item2ViewHolder) holder).singleCheck.isChecked()) {
                                    ((Item2ViewHolder) holder).singleCheck.setChecked(false);
                                } else {
                                    ((Item2ViewHolder) holder).singleCheck.setChecked(true);
                                }

                            } else {
                                // Tapping the row whose id equals playid opens the player instead of
                                // restarting playback, but only while DbHelper's song list is not
                                // empty.
                                if (bean.getId().equals(playid) && DbHelper.selectSongList().size() > 0) {
                                    //当前播放
                                    goPlayAct();
                                } else {
                                    // Starts playback from this row's position, passing the whole
                                    // mData list and the mode string "2".
                                    AppTools.playSomeAudio((BaseActivity) context, mData, position, "2");
                                }
                            }
                        }
                    });
                    ((Item2ViewHolder) holder).singleHandle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the row's position and bean to the host, which decides what
                            // the handle does.
                            onItemExpandListener.nowItem(position, mData.get(position));
                        }
                    });
                    break;
            }
        }


    }

    /**
     * Reads the stored user string from preferences and parses it with Gson; when
     * StringTools.isNull says the string is empty, the result is null.
     */
    private static UserModel getUser() {
        String user = PreferManager.getInstance(context).getUserInfo();
        UserModel userModel = null;
        if (!StringTools.isNull(user))
            userModel = GsonUtil.getBean(user, UserModel.class);
        return userModel;
    }

    /**
     * Adds every index from 1 to size-1, the rows that are shown, so select-all puts
     * mData.size() - 1 entries in the set.
     */
    private void setCheckList() {
        for (int i = 1; i < mData.size(); i++) {
            checkPositionlist.add(i);
        }
    }

    /**
     * 这些是当前选择的数列
     */
    public ArrayList<SongListModel.DataBean> getSelectData() {
        // Entries follow the set's iteration order, which HashSet does not tie to row order.
        ArrayList<SongListModel.DataBean> list = new ArrayList<>();
        for (int id : checkPositionlist) {
            list.add(mData.get(id));
        }
        return list;
    }

    /**
     * Skips ids that StringTools.isNull rejects and parses the rest with Integer.valueOf, so a
     * non-numeric id throws NumberFormatException. For checked ids "12" and "7", the result is a
     * JSON array such as [12,7], in set order.
     */
    public String getSelectIds() {
        List<Integer> data = new ArrayList<>();
        for (int id : checkPositionlist) {
            if (!StringTools.isNull(mData.get(id).getId()))
                data.add(Integer.valueOf(mData.get(id).getId()));
        }
        return new JSONArray(data).toString();
    }

    /**
     * Puts the header back in its non-manage look; playAll and download are restored separately by
     * the bus handler.
     */
    private void handleView() {
        add.setVisibility(View.GONE);
        collect.setVisibility(View.VISIBLE);

        share.setEnabled(true);
        share.setAlpha(1f);
    }

    @Override
    public int getItemCount() {
        // The count includes position 0, which shows the header, and a null list yields 0.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The bus subscription ends when the list lets go of this adapter: a new adapter or a closed screen.
        rxSbscription.dispose();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a row.
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    /**
     * Besides holding header views, its constructor fills the static button fields and wires their
     * clicks, so it has to run before any row bind or bus event uses them.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        ImageView imageViewBg;
        TextView name;
        TextView descibe;
        TextView playAlltxt;
        View allManage;

        public Item1ViewHolder(final View itemView) {
            super(itemView);
            switch (type) {
                case TYPE_SONG:
                    imageViewIcon = (ImageView) itemView.findViewById(R.id.song_list_list_item_header_icon);
                    imageViewBg = (ImageView) itemView.findViewById(R.id.song_list_list_item_header_bg);
                    name = (TextView) itemView.findViewById(R.id.act_song_list_header_name);
                    descibe = (TextView) itemView.findViewById(R.id.act_song_list_header_describe);
                    playAll = itemView.findViewById(R.id.act_songlist_play_all);
                    add = (TextView) itemView.findViewById(R.id.act_song_list_header_add);
                    collect = (TextView) itemView.findViewById(R.id.act_song_list_header_collect);
                    share = (TextView) itemView.findViewById(R.id.act_song_list_header_share);
                    download = (TextView) itemView.findViewById(R.id.act_song_list_header_download);
                    playAlltxt = (TextView) itemView.findViewById(R.id.act_song_play_all_txt);
                    playAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays nothing unless mData has more than one element; otherwise
                            // playback starts at index 0 of mData.
                            if (mData.size() > 1) {
                                AppTools.playSomeAudio((BaseActivity) context, mData, 0, "2");
                            }
                        }
                    });
                    allManage = itemView.findViewById(R.id.song_list_item_handle_all);

                    // The host's listener receives clicks on the whole header and on collect,
                    // download, share and add.
                    itemView.setOnClickListener(mListener);
                    collect.setOnClickListener(mListener);
                    download.setOnClickListener(mListener);
                    share.setOnClickListener(mListener);
                    add.setOnClickListener(mListener);
                    break;
            }
        }
    }

    /**
     * Row views are looked up only for TYPE_SONG; for other types, every field stays null.
     */
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView descibe;
        TextView playcount;
        TextView likecount;
        TextView commentcount;
        ImageView isPlayingIcon;
        SmoothCheckBox singleCheck;
        View singleHandle;
        View itemBg;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            switch (type) {
                case TYPE_SONG:
                    icon = (ImageView) itemView.findViewById(R.id.list_normal_item_icon);
                    name = (TextView) itemView.findViewById(R.id.list_normal_item_name);
                    descibe = (TextView) itemView.findViewById(R.id.list_normal_item_describe);
                    playcount = (TextView) itemView.findViewById(R.id.list_normal_item_play_count);
                    likecount = (TextView) itemView.findViewById(R.id.list_normal_item_like_count);
                    commentcount = (TextView) itemView.findViewById(R.id.list_normal_item_comment_count);
                    isPlayingIcon = (ImageView) itemView.findViewById(R.id.list_normal_item_playing_icon);
                    singleCheck = (SmoothCheckBox) itemView.findViewById(R.id.list_single_check);
                    singleHandle = itemView.findViewById(R.id.list_single_handle);
                    itemBg = itemView.findViewById(R.id.list_normal_item_bg);
                    break;
            }
        }
    }

    /**
     * Implemented by the hosting context: allManage runs when the header's manage button is
     * tapped, and nowItem runs when a row's handle is tapped.
     */
    public interface OnItemExpandListener {
        void allManage();

        void nowItem(int position, SongListModel.DataBean bean);
    }

    /**
     * 根据是否有选中项，启用或禁用 add 和 download
     */
    private void hasSelectedItem(View left, View right) {
        // Logs the current number of selected positions.
        LogTools.show("当前选中集合", "" + checkPositionlist.size());
        // Add and download become enabled and opaque when at least one position is selected;
        // otherwise they are disabled and dimmed to enableAlpha.
        if (checkPositionlist.size() > 0) {
            left.setEnabled(true);
            right.setEnabled(true);
            right.setAlpha(1f);
            left.setAlpha(1f);
        } else {
            left.setEnabled(false);
            right.setEnabled(false);
            right.setAlpha(enableAlpha);
            left.setAlpha(enableAlpha);
        }
    }

    /**
     * Returns the elements of mData from index clickPos to the end. A clickPos of 0 or less copies
     * the whole list, and one at or past the size returns an empty list.
     */
    private static ArrayList<SongListModel.DataBean> getBehindSongList(int clickPos) {
        ArrayList<SongListModel.DataBean> bList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (i >= clickPos)
                bList.add(mData.get(i));
        }
        return bList;
    }
}
