/*
 * Shows a ranking's song list in a RecyclerView: position 0 is a header built from the title,
 * description, time and the art of entry 1, and every later position is a song row bound from the
 * same index of mData, so entry 0 only reserves the header slot. Tapping a row either opens the
 * player for the song matching playid or, after Wi-Fi and price checks, posts the songs from that
 * row onward on RxBus with code 1540; the header's play-all button posts the whole list the same
 * way. A manage mode, entered from the header and left through bus code 1384, swaps each row's
 * handle for a checkbox whose positions collect in checkPositionlist, which getSelectIds and
 * getSelectData read. Much state is static (data, selection, mode flag, header views), so all
 * instances share it and the newest adapter replaces it.
 */
package cn.dalvetor.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RankDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the static header holder and getBehindSongList can read it; each constructor call
     * replaces it for every instance.
     */
    private static ArrayList<SongListModel.DataBean> mData;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private int headLayoutId;
    private int normalLayoutId;
    private String mHeadName;
    private String mDestription;
    private String mImage;
    private String mTime;
    /**
     * Alpha applied to the play-all button while manage mode disables it.
     */
    private static float enableAlpha = 0.4f;
    /**
     * Adapter positions of checked rows, in the order they were added; setCheckList never adds the
     * header position 0. Each constructor starts it empty.
     */
    private static List<Integer> checkPositionlist;
    private OnItemExpandListener onItemExpandListener;
    /**
     * Static, so manage mode is shared across instances; each row bind reads it to choose between
     * checkbox and handle.
     */
    private static boolean isManage = false;
    /**
     * Tracks the select-all toggle driven by bus code 1620.
     */
    private boolean isAll = false;
    /**
     * Assigned in Item1ViewHolder's constructor, so it stays null until a header holder has been
     * created.
     */
    static View playAll;

    private boolean time = false;
    /**
     * Last bound position whose song id matched playid.
     */
    private int position = 0;

    /**
     * Id of the song marked as playing; each row compares it with its entry's id.
     */
    private String playid = Constant.NOW_PLAY_POSITION;
    private Typeface typeface;

    /**
     * The context must implement OnItemExpandListener, or the cast throws ClassCastException. The
     * list reference is stored as given, and the selection list is replaced with an empty one.
     */
    public RankDetailAdapter(Activity context, ArrayList<SongListModel.DataBean> mData, int headLayoutId, int normalLayoutId, String mHeadName, String mDestription, String mImage, String mTime) {
        this.mData = mData;
        this.context = context;
        this.headLayoutId = headLayoutId;
        this.normalLayoutId = normalLayoutId;
        mLayoutInflater = LayoutInflater.from(context);
        this.mHeadName = mHeadName;
        this.mDestription = mDestription;
        this.mImage = mImage;
        this.mTime = mTime;
        onItemExpandListener = (OnItemExpandListener) context;
        checkPositionlist = new ArrayList<>();
        typeface = FontTools.getFont(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout is inflated only for ITEM1, which getItemViewType gives to position 0.
        return viewType == RankDetailAdapter.ITEM_TYPE.ITEM1.ordinal() ? new Item1ViewHolder(mLayoutInflater.inflate(headLayoutId, parent, false)) : new Item2ViewHolder(mLayoutInflater.inflate(normalLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With fewer than two entries nothing is bound at all, since the header needs entry 1's
        // art and there is no song row.
        if (mData.size() >= 2) {
            if (holder instanceof Item1ViewHolder) {
                // The background is blurred from entry 1's art, the first song, because entry 0 is
                // never shown as a row.
                String url = (ImageTools.getImagePath(mData.get(1).getArt(), "media", "m"));
                ImageTools.setBlurImage(context, ((Item1ViewHolder) holder).imageViewBg, url);
                ((Item1ViewHolder) holder).name.setText(mHeadName);
                ((Item1ViewHolder) holder).descibe.setText(StringTools.isNull(mDestription) ? "" : mDestription);
                ((Item1ViewHolder) holder).time.setText(mTime);
                ((Item1ViewHolder) holder).name.setTypeface(typeface);
                ((Item1ViewHolder) holder).descibe.setTypeface(typeface);
                ((Item1ViewHolder) holder).time.setTypeface(typeface);
                ((Item1ViewHolder) holder).playAllTxt.setTypeface(typeface);
                // allManage is static and set by the header holder; each header bind replaces its
                // listener. Entering manage mode disables and dims play-all and disables this
                // button until bus code 1384 restores them.
                allManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemExpandListener.allManage();
                        isManage = true;
                        playAll.setEnabled(false);
                        playAll.setAlpha(enableAlpha);
                        allManage.setEnabled(false);
                    }
                });

            } else if (holder instanceof Item2ViewHolder) {
                SongListModel.DataBean bean = mData.get(position);
                ImageTools.setImage(context, ((Item2ViewHolder) holder).icon, ImageTools.getImagePath(bean.getArt(), "media", "small"));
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

                // Rows reflect the static manage flag only when they are rebound.
                if (isManage) {
                    ((Item2ViewHolder) holder).singleHandle.setVisibility(View.GONE);
                    ((Item2ViewHolder) holder).singleCheck.setVisibility(View.VISIBLE);
                } else {
                    ((Item2ViewHolder) holder).singleHandle.setVisibility(View.VISIBLE);
                    ((Item2ViewHolder) holder).singleCheck.setVisibility(View.GONE);
                }
                ((Item2ViewHolder) holder).singleCheck.setTag(position);
                if (checkPositionlist != null) {
                    ((Item2ViewHolder) holder).singleCheck.setChecked(checkPositionlist.contains(position), false);
                } else {
                    ((Item2ViewHolder) holder).singleCheck.setChecked(false, false);
                }

                // Shows the playing marker on the row whose id equals playid; getId must not
                // return null here.
                if (mData.get(position).getId().equals(playid)) {
                    ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.VISIBLE);
                    this.position = position;
                } else {
                    ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.GONE);
                }

                ((Item2ViewHolder) holder).singleCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        // Adding only when the tag is absent keeps each position at most once in
                        // the selection list.
                        if (isChecked) {
                            if (!checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                                checkPositionlist.add(position);
                            }
                        } else {
                            if (checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                                // A single remaining element is cleared outright.
                                if (checkPositionlist.size() < 2) {
                                    checkPositionlist.clear();
                                } else {
                                    // Integer.valueOf makes remove match the element rather than
                                    // an index: with [1, 4, 7] and position 4, remove(Integer 4)
                                    // leaves [1, 7], while remove(4) would throw
                                    // IndexOutOfBoundsException.
                                    checkPositionlist.remove(Integer.valueOf(position));
                                }

                            }
                        }
                    }
                });
                ((Item2ViewHolder) holder).itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In manage mode a tap toggles the row's checkbox instead of starting
                        // playback.
                        if (isManage) {
                            if (((Item2ViewHolder) holder).singleCheck.isChecked()) {
                                ((Item2ViewHolder) holder).singleCheck.setChecked(false);
                            } else {
                                ((Item2ViewHolder) holder).singleCheck.setChecked(true);
                            }
                        } else {
                            // Tapping the row whose id equals playid, while the stored song list is
                            // non-empty, opens the player instead of restarting playback.
                            if (mData.get(position).getId().equals(playid) && DbHelper.selectSongList().size() > 0) {
                                // goPlayAct checks the stored song list again and opens
                                // PlayingActivity.
                                goPlayAct(position - 1);
                            }else{
                                // Purchase prompt, shown by addMusicToList for a priced,
                                // unpurchased song: its play button still posts the songs from
                                // this row onward, and its buy button opens UserBuyActivity.
                                final MaterialDialog notFreeMusic = new MaterialDialog(context);
                                notFreeMusic.setMessage(StringTools.getString(context,R.string.buy_music_tips))
                                        .setPositiveButton(StringTools.getString(context,R.string.act_recorder_play), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // getBehindSongList(position) gives the songs from
                                                // this index to the end; position 3 of 6 entries
                                                // gives indexes 3 to 5.
                                                RxBus.getInstance().post(new MutilMessage(1540, getBehindSongList(position), 0));
                                                notFreeMusic.dismiss();
                                            }
                                        }).setNegativeButton(StringTools.getString(context,R.string.my_vip_buy_txt), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row's title, price and id are wrapped as a product
                                        // and sent with buy_type "2".
                                        Intent intent = new Intent(context, UserBuyActivity.class);
                                        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                        data.setTitle(mData.get(position).getTitle());
                                        data.setTotalFee(String.valueOf(mData.get(position).getPrice()));
                                        data.setProduct_id(String.valueOf(mData.get(position).getId()));
                                        intent.putExtra("buy_type", "2");
                                        intent.putExtra("product_info", data);
                                        context.startActivity(intent);
                                        notFreeMusic.dismiss();
                                    }
                                });
                                // Network prompt shown when not on Wi-Fi and the stored Wi-Fi flag
                                // is off; confirming stores the flag as true, so later taps skip
                                // this dialog, then continues as if on Wi-Fi.
                                final MaterialDialog mMaterialDialog = new MaterialDialog(context);
                                mMaterialDialog.setTitle(StringTools.getString(context,R.string.wifi_open_title))
                                        .setMessage(StringTools.getString(context,R.string.wifi_open_content))
                                        .setPositiveButton(StringTools.getString(context,R.string.wifi_open_ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PreferManager.getInstance(context).setWifiState(true);
                                                addMusicToList(position,notFreeMusic);
                                                mMaterialDialog.dismiss();
                                            }
                                        }).setNegativeButton(StringTools.getString(context,R.string.dialog_login_cancle), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();

                                    }
                                });

                                // Either Wi-Fi or a previously accepted prompt sends the tap
                                // straight to the price check.
                                if (AppTools.isWifi(context) || PreferManager.getInstance(context).getWifiState()) {
                                    addMusicToList(position,notFreeMusic);
                                } else {
                                    mMaterialDialog.show();
                                }

                            }
                        }
                    }
                });
                ((Item2ViewHolder) holder).singleHandle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the position and its entry to the hosting activity.
                        onItemExpandListener.nowItem(position, mData.get(position));
                    }
                });
            }
        }

    }

    /**
     * Shows the purchase dialog only when price is non-empty, above zero and getIs_purchased is
     * below 1; otherwise posts the songs from position onward with code 1540. Price must be an
     * integer string, or Integer.valueOf throws NumberFormatException. Price "5" with is_purchased
     * 0 shows the dialog; price "0" posts at once.
     */
    private void addMusicToList(int position,MaterialDialog notFreeMusic){
        if (!StringTools.isNull(mData.get(position).getPrice()) && Integer.valueOf(mData.get(position).getPrice()) > 0 && mData.get(position).getIs_purchased() < 1) {
            notFreeMusic.show();
        } else {
            RxBus.getInstance().post(new MutilMessage(1540, getBehindSongList(position), 0));
        }
        // Play type "2" is stored in both branches, even when only the dialog was shown.
        PreferManager.getInstance(context).setPlayType("2");
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a song row.
        return position == 0 ? RankDetailAdapter.ITEM_TYPE.ITEM1.ordinal() : RankDetailAdapter.ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // Counts entry 0 too, since it fills the header position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The bus subscription ends when the list lets go of this adapter: a new adapter or a closed screen.
        rxSbscription.dispose();
    }

    /**
     * Ordinals serve as view type ids: 0 for the header, 1 for song rows.
     */
    public enum ITEM_TYPE {
        ITEM1, ITEM2
    }

    /**
     * Static like playAll; set by the header holder and used by the header bind and by bus code
     * 1384.
     */
    static View allManage;

    /**
     * Static nested class, so it writes the outer static playAll and allManage and reads the
     * static mData.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewBg;
        TextView name;
        TextView descibe;
        TextView time;
        TextView playAllTxt;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            imageViewBg = itemView.findViewById(R.id.rank_detail_bg);
            name = itemView.findViewById(R.id.rank_detail_title);
            descibe = itemView.findViewById(R.id.rank_detail_describe);
            playAll = itemView.findViewById(R.id.rank_detail_play_all);
            time = itemView.findViewById(R.id.rank_detail_time);
            playAllTxt = itemView.findViewById(R.id.act_rank_play_all_txt);
            playAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the whole current mData, entry 0 included, with code 1540.
                    RxBus.getInstance().post(new MutilMessage(1540, mData, 0));
                }
            });
            allManage = itemView.findViewById(R.id.rank_detail_handle_all);
        }
    }

    /**
     * Holds one song row's views: itemBg takes taps, singleHandle passes the song to the listener,
     * singleCheck holds the manage-mode selection.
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
            icon = itemView.findViewById(R.id.list_normal_item_icon);
            name = itemView.findViewById(R.id.list_normal_item_name);
            descibe = itemView.findViewById(R.id.list_normal_item_describe);
            playcount = itemView.findViewById(R.id.list_normal_item_play_count);
            likecount = itemView.findViewById(R.id.list_normal_item_like_count);
            commentcount = itemView.findViewById(R.id.list_normal_item_comment_count);
            isPlayingIcon = itemView.findViewById(R.id.list_normal_item_playing_icon);
            singleCheck = itemView.findViewById(R.id.list_single_check);
            singleHandle = itemView.findViewById(R.id.list_single_handle);
            itemBg = itemView.findViewById(R.id.list_normal_item_bg);
        }
    }

    /**
     * Implemented by the hosting activity: allManage runs when the header enters manage mode,
     * nowItem when a row's handle is tapped.
     */
    public interface OnItemExpandListener {
        void allManage();

        void nowItem(int position, SongListModel.DataBean data);
    }

    /**
     * Adds every index from 1 to size - 1, skipping 0, the header. For example, three entries
     * give [1, 2].
     */
    private void setCheckList() {
        checkPositionlist.clear();
        for (int i = 1; i < mData.size(); i++) {
            checkPositionlist.add(i);
        }
    }

    /**
     * Same result as getSelectData, in selection order.
     */
    private ArrayList<SongListModel.DataBean> getData() {
        ArrayList<SongListModel.DataBean> selectData = new ArrayList<>();
        for (int i = 0; i < checkPositionlist.size(); i++) {
            selectData.add(mData.get(checkPositionlist.get(i)));
        }
        return selectData;
    }

    /**
     * Builds a JSON array of the selected songs' ids parsed as integers, skipping empty ids;
     * positions 2 and 5 with ids "12" and "40" give "[12,40]". A non-numeric id makes
     * Integer.valueOf throw NumberFormatException.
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
     * Returns the selected entries in the order their positions were added to the list.
     */
    public ArrayList<SongListModel.DataBean> getSelectData() {
        ArrayList<SongListModel.DataBean> selectData = new ArrayList<>();
        for (Integer integer : checkPositionlist) {
            selectData.add(mData.get(integer));
        }
        Log.e("-------", "" + checkPositionlist.size());
        return selectData;
    }

    /**
     * Created as a field initializer, so every instance subscribes to Integer events when
     * constructed and stays subscribed until onDetachedFromRecyclerView disposes it.
     */
    private Disposable rxSbscription = RxBus.getInstance().toObserverable(Integer.class).subscribe(new Consumer<Integer>() {
        @Override
        public void accept(Integer handle) throws Exception {
            switch (handle) {
                // Code 1620 toggles between selecting every song row and selecting none; rows show
                // the change when rebound.
                case 1620:
                    if (isAll) {
                        isAll = false;
                        checkPositionlist.clear();
                    } else {
                        isAll = true;
                        setCheckList();
                    }
                    break;
                // Code 1384 leaves manage mode, restoring the header buttons and clearing the
                // selection; playAll and allManage must already be set by a header holder.
                case 1384:
                    isManage = false;
                    playAll.setEnabled(true);
                    playAll.setAlpha(1f);
                    allManage.setEnabled(true);
                    isAll = false;
                    checkPositionlist.clear();
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Only stores the id; rows show the new playing marker when rebound.
     */
    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public void goPlayAct(int position) {
        // Opens the player only when the stored song list is non-empty.
        if (DbHelper.selectSongList().size() > 0) {
            Intent intent = new Intent(context, PlayingActivity.class);
            intent.putExtra("player_status", Constant.isPlay);
            context.startActivity(intent);
        }
    }

    /**
     * Copies entries from clickPos to the end, in order; a clickPos at or past the size gives an
     * empty list.
     */
    private static ArrayList<SongListModel.DataBean> getBehindSongList(int clickPos) {
        ArrayList<SongListModel.DataBean> bList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (i >= clickPos) {
                bList.add(mData.get(i));
            }
        }
        return bList;
    }

}
