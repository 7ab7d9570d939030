/*
 * Shows a radio station's detail list in a RecyclerView: adapter position 0 is a header bound from
 * the station info, and every later position binds the entry at the same index of the episode
 * list. A row tap either plays the list from that row or, in manage mode, toggles that row's
 * checkbox. Checked positions live in a static set that the constructor resets and that
 * `selectAll`, `cancleSelect` and `getSelectData` read or change. Flag changes such as
 * `setManage`, `setPlayid` and `selectAll` only show once rows are bound again.
 */
package cn.dalvetor.music.adapter;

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
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class FmDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by each instance; starting activities and dialogs
     * need it to be an activity context.
     */
    private Context context;
    /**
     * Index 0 of this list is never drawn as a row, because position 0 is taken by the header.
     */
    private ArrayList<FmListModel.DataBean> mData;
    private FmInfoModel.DataBean dataBean;
    private View.OnClickListener mListener;
    private Typeface typeface;
    /**
     * Set during binding to the last row whose id matched `playid`.
     */
    private int position = 0;
    /**
     * Starts from the value `Constant.NOW_PLAY_POSITION` holds when the adapter is built, and is
     * compared with each row's id to mark the playing row.
     */
    private String playid = Constant.NOW_PLAY_POSITION;
    private OnItemExpandListener itemExpandListener;
    /**
     * Static, so every instance shares one set, and each new adapter's constructor replaces it,
     * which drops any checks made through an earlier adapter.
     */
    private static HashSet<Integer> checkPositionlist;
    /**
     * Tracks whether the last `selectAll` call checked everything, so the next call unchecks
     * instead.
     */
    private boolean isAll = false;
    private boolean isManage = false;

    public boolean isManage() {
        return isManage;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }

    public FmDetailAdapter(Context c, ArrayList<FmListModel.DataBean> songlist, FmInfoModel.DataBean infoModel, View.OnClickListener listener, OnItemExpandListener listener1) {
        this.mData = songlist;
        this.dataBean = infoModel;
        this.context = c;
        this.mListener = listener;
        this.itemExpandListener = listener1;
        typeface = FontTools.getFont(c);
        checkPositionlist = new HashSet<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two view types come from `getItemViewType`, so only position 0 gets the header
        // layout.
        return viewType == ITEM_TYPE.ITEM1.ordinal() ?
                new Item1ViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.act_fm_detail_header_item, parent, false)) :
                new Item2ViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.act_fm_detail_normal_item, parent, false));
    }

    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Item1ViewHolder) {
            if (dataBean != null) {
                // The icon and the blurred background load the same image path, built from the
                // "radio/" folder, the station image and the "!middle" suffix.
                ImageTools.setImage(context, ((Item1ViewHolder) holder).icon, ImageTools.getImgPath("radio/", dataBean.getImage(), "!middle"));
                ImageTools.setBlurImage(context, ((Item1ViewHolder) holder).bg, ImageTools.getImgPath("radio/", dataBean.getImage(), "!middle"));
                ((Item1ViewHolder) holder).descri.setText(dataBean.getDescription());
                ((Item1ViewHolder) holder).descri.setTypeface(typeface);
                ((Item1ViewHolder) holder).orderBtn.setOnClickListener(mListener);
                ((Item1ViewHolder) holder).icon.setOnClickListener(mListener);

                ((Item1ViewHolder) holder).orderBtn.setTypeface(typeface);
                // The button text shows whether the station is already ordered.
                if (dataBean.isOrder()) {
                    ((Item1ViewHolder) holder).orderBtn.setText(StringTools.getString(context, R.string.ic_fg_fm_order_txt_2));
                } else {
                    ((Item1ViewHolder) holder).orderBtn.setText(StringTools.getString(context, R.string.ic_fg_fm_order_txt_1));
                }
                ((Item1ViewHolder) holder).orderBtn.setTypeface(typeface);
            }
        } else if (holder instanceof Item2ViewHolder) {
            ((Item2ViewHolder) holder).listIndex.setText(position + "");
            ((Item2ViewHolder) holder).listName.setText(mData.get(position).getTitle());
            ((Item2ViewHolder) holder).listPlayCount.setText(mData.get(position).getViews());
            ((Item2ViewHolder) holder).listLikes.setText(mData.get(position).getLikes());
            ((Item2ViewHolder) holder).listComment.setText(mData.get(position).getComment_count());

            ((Item2ViewHolder) holder).listName.setTypeface(typeface);
            ((Item2ViewHolder) holder).listLikes.setTypeface(typeface);
            ((Item2ViewHolder) holder).listComment.setTypeface(typeface);

            // When the id matches, the playing marker replaces the index number for that row.
            if (mData.get(position).getId().equals(playid)) {
                ((Item2ViewHolder) holder).playIdState.setVisibility(View.VISIBLE);
                // For example, if the row at position 3 holds the current id, this field becomes 3
                // after that row is bound.
                this.position = position;
                ((Item2ViewHolder) holder).listIndex.setVisibility(View.GONE);
            } else {
                ((Item2ViewHolder) holder).playIdState.setVisibility(View.GONE);
                ((Item2ViewHolder) holder).listIndex.setVisibility(View.VISIBLE);
            }
            ((Item2ViewHolder) holder).singleCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // The checkbox tag is set only in manage mode, while the set stores the
                    // `position` captured when this row was bound.
                    if (isChecked) {
                        if (!checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                            checkPositionlist.add(position);
                        }
                    } else {
                        if (checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                            checkPositionlist.remove(position);
                        }
                    }
                }
            });

            // In manage mode the expand button is hidden and the checkbox shown, with its state
            // restored from the shared set, so recycled views show the right check.
            if (isManage) {
                ((Item2ViewHolder) holder).listExpand.setVisibility(View.GONE);
                ((Item2ViewHolder) holder).singleCheck.setVisibility(View.VISIBLE);
                ((Item2ViewHolder) holder).singleCheck.setTag(position);

                if (checkPositionlist != null) {
                    ((Item2ViewHolder) holder).singleCheck.setChecked(checkPositionlist.contains(position), false);

                } else {

                    ((Item2ViewHolder) holder).singleCheck.setChecked(false, false);
                }
            } else {
                ((Item2ViewHolder) holder).listExpand.setVisibility(View.VISIBLE);
                ((Item2ViewHolder) holder).singleCheck.setVisibility(View.GONE);
            }


            ((Item2ViewHolder) holder).fmListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In manage mode a tap only flips the checkbox and starts no playback.
                    if (isManage) {
                        if (((Item2ViewHolder) holder).singleCheck.isChecked()) {
                            ((Item2ViewHolder) holder).singleCheck.setChecked(false);
                        } else {
                            ((Item2ViewHolder) holder).singleCheck.setChecked(true);
                        }
                    } else {
                        // The whole list is converted, index 0 included, so `position` points at
                        // the same entry in the converted list. The cast needs `context` to be a
                        // `BaseActivity`.
                        AppTools.playSomeAudio((BaseActivity) context, changeData(), position, "1");
                    }
                }
            });
            ((Item2ViewHolder) holder).listExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the adapter position, which is also the index into
                    // `mData`.
                    itemExpandListener.itemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than 0, including ones past the data, is treated as a normal row.
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the header shows even with no data. For example, null or empty
        // gives 1, and a list of 4 gives 4 positions: the header plus rows for indices 1 to 3.
        return mData == null || mData.size() == 0 ? 1 : mData.size();
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView bg;
        TextView descri;
        TextView orderBtn;

        /**
         * Looks up the header's views once per holder, so binding does not search the layout
         * again.
         */
        public Item1ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.fm_detail_list_item_header_icon);
            bg = (ImageView) itemView.findViewById(R.id.fm_detail_list_item_header_bg);
            descri = (TextView) itemView.findViewById(R.id.act_song_list_header_describe);
            orderBtn = (TextView) itemView.findViewById(R.id.act_fm_list_order);
        }
    }


    public static class Item2ViewHolder extends RecyclerView.ViewHolder {

        TextView listIndex;
        TextView listName;
        TextView listPlayCount;
        TextView listLikes;
        TextView listComment;
        View listExpand;
        /**
         * Marker shown instead of the index number on the row that is playing.
         */
        View playIdState;//播放状态显示的标记
        View fmListItem;
        SmoothCheckBox singleCheck;

        /**
         * Looks up every row view once, so each rebind of a recycled holder reuses them.
         */
        public Item2ViewHolder(View itemView) {
            super(itemView);
            listIndex = (TextView) itemView.findViewById(R.id.act_fm_list_index);
            listName = (TextView) itemView.findViewById(R.id.act_fm_list_name);
            listPlayCount = (TextView) itemView.findViewById(R.id.act_fm_list_play_count);
            listLikes = (TextView) itemView.findViewById(R.id.act_fm_list_like);
            listComment = (TextView) itemView.findViewById(R.id.act_fm_list_comment);
            listExpand = itemView.findViewById(R.id.act_fm_list_expand);
            playIdState = itemView.findViewById(R.id.list_normal_item_playing_icon);
            fmListItem = itemView.findViewById(R.id.list_normal_item_bg);
            singleCheck = (SmoothCheckBox) itemView.findViewById(R.id.list_single_check);
        }
    }

    /**
     * 将mData中的FmList数据转换为SongListModel的数据
     */
    public ArrayList<SongListModel.DataBean> changeData() {
        // Returns an empty list when `mData` is null.
        ArrayList<SongListModel.DataBean> data = new ArrayList<SongListModel.DataBean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                SongListModel.DataBean dataBea = new SongListModel.DataBean();
                // Each entry copies the episode's own fields and takes its station image, name and
                // id from `dataBean`, so `dataBean` must be non-null whenever `mData` has entries.
                dataBea.setId(mData.get(i).getId());
                dataBea.setName(mData.get(i).getName());
                dataBea.setTitle(mData.get(i).getTitle());
                dataBea.setArt(mData.get(i).getArt());
                dataBea.setSinger_name(mData.get(i).getSinger_name());
                dataBea.setPrice(mData.get(i).getPrice());
                // An empty comment count becomes 0. A count that is not an integer string makes
                // `Integer.valueOf` throw.
                dataBea.setComment_count(StringTools.isNull(mData.get(i).getComment_count()) ? 0 : Integer.valueOf(mData.get(i).getComment_count()));
                dataBea.setS_image(dataBean.getImage());
                dataBea.setS_name(dataBean.getName());
                dataBea.setRadio_id(dataBean.getId());
                data.add(dataBea);
            }
        }
        return data;
    }

    /**
     * The new id only takes effect when rows are bound again.
     */
    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public interface OnItemExpandListener {
        void itemClick(int position);
    }

    /**
     * Starts the playing screen only when the stored song list has at least one entry, passing the
     * current play flag with it.
     */
    public void goPlayAct() {
        if (DbHelper.selectSongList().size() > 0) {
            Intent intent = new Intent(context, PlayingActivity.class);
            //判断是否正在播放
            intent.putExtra("player_status", Constant.isPlay);
            context.startActivity(intent);
        }
    }

    /**
     * 设置全选的状态
     */
    private void setCheckList() {
        // Adds every index from 1 to size-1, e.g. 4 items give {1,2,3}, skipping index 0, which
        // no checkbox row shows.
        for (int i = 1; i < mData.size(); i++) {
            // Adding to a set ignores positions that are already checked.
            checkPositionlist.add(i);
        }
    }

    /**
     * 获取选中的数据
     */
    public ArrayList<FmListModel.DataBean> getSelectData() {
        ArrayList<FmListModel.DataBean> selectData = new ArrayList<>();
        // Entries come out in the set's iteration order, which `HashSet` does not promise to be
        // ascending, and index 0 is only returned if something added it.
        for (int i : checkPositionlist) {
            selectData.add(mData.get(i));
        }
        return selectData;
    }

    /**
     * 点击全选后的操作，如果全选的标记是iAll，设置为false，表示现在状态为非全选
     */
    public void selectAll() {
        // Toggles between checking every row and clearing all checks.
        if (isAll) {
            isAll = false;
            checkPositionlist.clear();
        } else {
            isAll = true;
            setCheckList();
        }
    }

    /**
     * 取消操作
     */
    public void cancleSelect() {
        // Leaves manage mode and clears every check, so the next manage session starts empty.
        isManage = false;
        isAll = false;
        checkPositionlist.clear();
    }

    /**
     * 判断该歌曲是否为Vip歌曲且用户不是Vip，是则弹出开通Vip的提示并返回true
     */
    private boolean isVipPro(FmListModel.DataBean dataBean) {
        boolean isPross = false;
        // A dialog is shown only when the price is present, parses to -1, and the user has no VIP
        // flag. A price that is not an integer string makes `Integer.valueOf` throw.
        if (!StringTools.isNull(dataBean.getPrice()) && Integer.valueOf(dataBean.getPrice()) == -1 && !AppTools.getUserVipFlag()) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(context);
            mMaterialDialog.setTitle(StringTools.getString(context, R.string.buy_title))
                    .setMessage(StringTools.getString(context, R.string.vip_song_tips))
                    .setPositiveButton(StringTools.getString(context, R.string.to_vip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each button dismisses the dialog first. The positive one then opens
                            // the VIP screen.
                            mMaterialDialog.dismiss();
                            context.startActivity(new Intent(context, MyVipActivity.class));
                        }
                    })
                    .setNegativeButton(StringTools.getString(context, R.string.act_my_like_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.show();
            isPross = true;
        }
        // True means the dialog was shown for this entry.
        return isPross;
    }
}
