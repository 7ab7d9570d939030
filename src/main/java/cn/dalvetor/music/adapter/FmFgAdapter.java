/*
 * Adapter for an FM radio screen that shows one header row holding three nested lists: recommended
 * programs in a horizontal strip, the user's ordered stations in a three-column grid, and hot
 * stations in a vertical list. The outer adapter keeps the data lists and the user's own station,
 * and the setters can replace them. Each bind of the header builds new SubAdapter instances, and
 * these read the outer lists when they count and bind. A list passed to a setter therefore shows
 * only after the header row is bound again. Clicks on the header's three expand controls go to the
 * listener supplied by the caller. Clicks on a nested item open FmDetailActivity with a station id
 * under FM_ID.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmHotModel;
import cn.dalvetor.music.mvp.Fm.FmNewModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdModel;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.FmRecodActivities.FmRecordActivity;
import cn.dalvetor.music.ui.HomeFragment.FmFragment;
import cn.dalvetor.music.ui.MyFmActivites.CreateNewFmActivity;

import java.util.ArrayList;

public class FmFgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context passed at construction, used to inflate views and start activities.
     */
    private Context context;

    /**
     * Recommended program entries for the horizontal strip; each one supplies art, a title and the
     * radio id sent on click.
     */
    private ArrayList<FmRecomdModel.DataBean> mRecomd;
    /**
     * Ordered stations for the grid; whether it is empty also decides the text shown on
     * orderExpand.
     */
    private ArrayList<FmHotModel.DataBean> mOrder;
    /**
     * Hot stations for the vertical list, each showing image, name, last program title and
     * subscribe count.
     */
    private ArrayList<FmHotModel.DataBean> mData;
    /**
     * The user's own station; when it is null or its name is empty, the create button shows
     * instead of the record button.
     */
    private FmNewModel fmNewModel;

    /**
     * Read on every header bind to show or hide orderExpand, so changing it has effect only after
     * a rebind.
     */
    public boolean isExpand = false;
    /**
     * Shared by the three expand views wired in Item1ViewHolder, which lets the caller handle all
     * of them in one place.
     */
    private View.OnClickListener listener;
    /**
     * Intent extra key for the station id; recommended items put getRadio_id here, and grid and
     * hot items put getId.
     */
    public static final String FM_ID = "fm_id";
    /**
     * Stores the given list references as they are, so later changes the caller makes to these
     * lists are seen on the next bind.
     */
    public FmFgAdapter(Context context, FmNewModel fmNewModel, ArrayList<FmRecomdModel.DataBean> mRecomd, ArrayList<FmHotModel.DataBean> mOrder, ArrayList<FmHotModel.DataBean> mData, OnClickListener listener, boolean isExpand) {
        this.mRecomd = mRecomd;
        this.mOrder = mOrder;
        this.mData = mData;
        this.context = context;
        this.fmNewModel = fmNewModel;
        this.isExpand = isExpand;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the header layout whatever viewType is, and with getItemCount fixed at 1
        // this is the only row.
        return new Item1ViewHolder(LayoutInflater.from(context).inflate(R.layout.fm_fg_list_item_header, parent, false),listener);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof Item1ViewHolder){
            ((Item1ViewHolder)holder).mRecomdList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
            ((Item1ViewHolder)holder).mRecomdList.
                    setAdapter(new SubAdapter(291));
            ((Item1ViewHolder)holder).mOrderList.setLayoutManager(new GridLayoutManager(context,3));
            ((Item1ViewHolder)holder).mOrderList.setAdapter(new SubAdapter(292));
            if (fmNewModel != null) {
                // The same image source is loaded twice: the medium size blurred as the
                // background, and the small size as the icon.
                ImageTools.setBlurImage(context, ((Item1ViewHolder) holder).fmBg, ImageTools.getImagePath(fmNewModel.getData().getImage(), "radio", "m"));
                ImageTools.setImage(context, ((Item1ViewHolder) holder).fmIcon, ImageTools.getImagePath(fmNewModel.getData().getImage(), "radio", "small"));
                ((Item1ViewHolder) holder).fmName.setText(fmNewModel.getData().getName());
                ((Item1ViewHolder) holder).fmName.setTypeface(FontTools.getFont(context));
            }
            if (!isExpand) {
                ((Item1ViewHolder) holder).orderExpand.setVisibility(View.GONE);
            } else {
                ((Item1ViewHolder) holder).orderExpand.setVisibility(View.VISIBLE);
            }
            // An empty order list replaces the "see all" label with the no-ordered-stations
            // message.
            if(mOrder.size() <= 0){
                ((Item1ViewHolder)holder).orderExpand.setText(StringTools.getString(context,R.string.user_no_order_fm));
            }else{
                ((Item1ViewHolder)holder).orderExpand.setText(StringTools.getString(context,R.string.see_all));
            }
            ((Item1ViewHolder)holder).orderExpand.setTypeface(FontTools.getFont(context));
            // A station with a non-empty name offers recording; any other case offers creating a
            // station, so exactly one button is visible.
            if (fmNewModel != null && !StringTools.isNull(fmNewModel.getData().getName())) {
                ((Item1ViewHolder) holder).startRecord.setVisibility(View.VISIBLE);
                ((Item1ViewHolder) holder).createFm.setVisibility(View.GONE);
            } else {
                ((Item1ViewHolder) holder).startRecord.setVisibility(View.GONE);
                ((Item1ViewHolder) holder).createFm.setVisibility(View.VISIBLE);
            }
            ((Item1ViewHolder) holder).startRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FmRecordActivity.class));
                }
            });
            ((Item1ViewHolder) holder).startRecord.setTypeface(FontTools.getFont(context));
            ((Item1ViewHolder) holder).createFm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty stored user info counts as signed in and opens station creation
                    // directly.
                    if (!StringTools.isNull(PreferManager.getInstance(context).getUserInfo())) {
                        context.startActivity(new Intent(context, CreateNewFmActivity.class));
                    } else {
                        // The static flag on FmFragment is set before handing off to
                        // AppTools.toLogin.
                        FmFragment.isPrepared = true;
                        AppTools.toLogin(context);
                    }
                }
            });
            ((Item1ViewHolder) holder).createFm.setTypeface(FontTools.getFont(context));
            ((Item1ViewHolder)holder).mRecomdTxt.setTypeface(FontTools.getFont(context));
            ((Item1ViewHolder)holder).mOrderTxt.setTypeface(FontTools.getFont(context));
            ((Item1ViewHolder)holder).mNormalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            ((Item1ViewHolder)holder).mNormalList.setAdapter(new SubAdapter(293));
            ((Item1ViewHolder)holder).mNormalTxt.setTypeface(FontTools.getFont(context));
        }
    }


    /**
     * Ordinals are 0 for ITEM1 and 1 for ITEM2.
     */
    public enum ITEM_TYPE{
        ITEM1,ITEM2,//暂时只有1个item布局
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to 0 and any other position to 1; with a count of 1, only 0 ever occurs.
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // All content sits inside the nested lists, so the outer list always has exactly one row.
        return 1;
    }


    /**
     * Looks up every header view once; the three expand controls get the caller's listener here
     * instead of in onBindViewHolder.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder{
        TextView mRecomdTxt,mOrderTxt;
        RecyclerView mRecomdList;
        RecyclerView mOrderList;
        ImageView fmBg;
        ImageView fmIcon;
        TextView fmName;
        TextView orderExpand;
        TextView startRecord, createFm;
        RecyclerView mNormalList;
        TextView mNormalTxt;
        public Item1ViewHolder(View itemView,OnClickListener listener) {
            super(itemView);
            mRecomdTxt = (TextView) itemView.findViewById(R.id.fm_header_list_group_name);
            mOrderTxt = (TextView) itemView.findViewById(R.id.fm_header_list_order_group_name);
            mRecomdList = (RecyclerView)itemView.findViewById(R.id.fm_header_list_recomd);
            mOrderList = (RecyclerView)itemView.findViewById(R.id.fm_header_list_order);
            fmBg = (ImageView) itemView.findViewById(R.id.fg_fm_bg);
            fmIcon = (ImageView) itemView.findViewById(R.id.fm_fg_default_image);
            fmName = (TextView) itemView.findViewById(R.id.fm_fg_default_name);
            // The view is not kept in a field; only its click listener is set.
            itemView.findViewById(R.id.fm_header_list_expand).setOnClickListener(listener);
            orderExpand = (TextView) itemView.findViewById(R.id.fm_fg_order_all);
            orderExpand.setOnClickListener(listener);
            startRecord = (TextView) itemView.findViewById(R.id.fm_fg_start_record);
            createFm = (TextView) itemView.findViewById(R.id.fm_fg_create_fm);
            itemView.findViewById(R.id.fm_normal_order_list_expand).setOnClickListener(listener);
            mNormalList = (RecyclerView) itemView.findViewById(R.id.fm_fg_list_item_normal);
            mNormalTxt = (TextView) itemView.findViewById(R.id.fm_hot_list_group_name);
        }
    }

    /**
     * A single class serves all three nested lists, and the type fixed at construction picks the
     * layout, the binding and the data source.
     */
    class SubAdapter extends RecyclerView.Adapter<SubHolder>{
        /**
         * These values match the literals passed in the outer onBindViewHolder.
         */
        public static final int ItemTypeRecomd = 291;
        public static final int ItemTypeOrder = 292;
        public static final int ItemTypeNormal = 293;
        private int type;
        public SubAdapter(int type){
            this.type = type;
        }
        @Override
        public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for any type other than the three constants; only those three are ever
            // passed in.
            View view = null;
            switch (type){
                case ItemTypeRecomd:
                    view = LayoutInflater.from(context).inflate(R.layout.fm_fg_list_recomd,parent,false);
                    break;
                case ItemTypeOrder:
                    view = LayoutInflater.from(context).inflate(R.layout.act_order_fm_list_item,parent,false);
                    break;
                case ItemTypeNormal:
                    view = LayoutInflater.from(context).inflate(R.layout.fm_fg_list_normal,parent,false);
                    break;
            }
            // Passing type lets SubHolder look up only the views that exist in the inflated
            // layout.
            SubHolder holder = new SubHolder(view, type);
            return holder;
        }

        @Override
        public void onBindViewHolder(SubHolder holder, final int position) {
            switch (type){
                case ItemTypeRecomd:
                    // Recommended art uses the "program" image category, while the other two lists
                    // use "radio".
                    ImageTools.setImage(context,holder.fmrecomendIcon, ImageTools.getImagePath(mRecomd.get(position).getArt(),"program","m"));
                    holder.fmRecomdName.setText(mRecomd.get(position).getTitle());
                    holder.fmRecomdName.setTypeface(FontTools.getFont(context));
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FmDetailActivity.class);
                            // position is captured when the item is bound, so the click reads the
                            // entry at that index at click time.
                            intent.putExtra(FM_ID,mRecomd.get(position).getRadio_id());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case ItemTypeOrder:
                    // When the list is empty the count is already 0, so with a non-null list this
                    // branch is not reached without data.
                    if(mOrder != null && mOrder.size() > 0) {
                        // Grid icons are drawn with rounded corners, radius 10.
                        ImageTools.setRoundImage(context, holder.orderIcon, ImageTools.getImagePath(mOrder.get(position).getImage(), "radio", "m"), 10);
                        holder.orderTextView.setText(mOrder.get(position).getName());
                        holder.orderTextView.setTypeface(FontTools.getFont(context));
                        // Only the inner view home_list_base responds to clicks here, not the
                        // whole item.
                        holder.orderItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, FmDetailActivity.class);
                                intent.putExtra(FM_ID, mOrder.get(position).getId());
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case ItemTypeNormal:
                    ImageTools.setImage(context,holder.fmHotIcon, ImageTools.getImagePath(mData.get(position).getImage(),"radio","m"));
                    holder.fmHotName.setText(mData.get(position).getName());
                    holder.fmHotLast.setText(mData.get(position).getLast_program_title());
                    holder.fmHotViewCount.setText(mData.get(position).getSubscribe_count());
                    holder.fmHotName.setTypeface(FontTools.getFont(context));
                    holder.fmHotLast.setTypeface(FontTools.getFont(context));
                    holder.fmHotViewCount.setTypeface(FontTools.getFont(context));
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FmDetailActivity.class);
                            intent.putExtra(FM_ID,mData.get(position).getId());
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the list for this type; for example, 5 ordered stations give 5
            // cells, laid out as 2 rows in the 3-column grid.
            int count = 0;
            switch (type){
                case ItemTypeRecomd:
                    count = mRecomd.size();
                    break;
                case ItemTypeOrder:
                    count = mOrder.size();
                    break;
                case ItemTypeNormal:
                    count = mData.size();
                    break;
            }
            return count;
        }
    }

    /**
     * Only the field group that matches the type given to the constructor is filled; the others
     * stay null.
     */
    class SubHolder extends RecyclerView.ViewHolder{
        ImageView fmrecomendIcon;
        TextView fmRecomdName;
        ImageView orderIcon;
        TextView orderTextView;
        View orderItem;
        /**
         * This field hides ViewHolder.itemView but is assigned the same view in the constructor.
         */
        View itemView;

        ImageView fmHotIcon;
        TextView fmHotName;
        TextView fmHotLast;
        TextView fmHotViewCount;
        public SubHolder(View itemView, int type) {
            super(itemView);
            this.itemView = itemView;
            switch (type){
                case SubAdapter.ItemTypeRecomd:
                    fmrecomendIcon = (ImageView) itemView.findViewById(R.id.fm_recomd_icon);
                    fmRecomdName = (TextView) itemView.findViewById(R.id.fm_recomd_name);
                    break;
                case SubAdapter.ItemTypeOrder:
                    orderIcon = (ImageView) itemView.findViewById(R.id.grid_item_iv);
                    orderTextView = (TextView) itemView.findViewById(R.id.grid_item_tv);
                    orderItem = itemView.findViewById(R.id.home_list_base);
                    break;
                case SubAdapter.ItemTypeNormal:
                    fmHotIcon = (ImageView) itemView.findViewById(R.id.fm_hot_icon);
                    fmHotName = (TextView) itemView.findViewById(R.id.fm_hot_name);
                    fmHotLast = (TextView) itemView.findViewById(R.id.fm_hot_last_program_title);
                    fmHotViewCount = (TextView) itemView.findViewById(R.id.fm_hot_subscribe_count);
                    break;
            }

        }
    }


    /**
     * The setters only swap references and call no notify method, so the caller must refresh the
     * adapter itself.
     */
    public void setmRecomd(ArrayList<FmRecomdModel.DataBean> mRecomd) {
        this.mRecomd = mRecomd;
    }

    public void setmOrder(ArrayList<FmHotModel.DataBean> mOrder) {
        this.mOrder = mOrder;
    }

    public void setmData(ArrayList<FmHotModel.DataBean> mData) {
        this.mData = mData;
    }

    /**
     * Replacing the station changes the header image, name and which of record or create is shown
     * on the next bind.
     */
    public void setFmNewModel(FmNewModel fmNewModelModel) {
        this.fmNewModel = fmNewModelModel;
    }
}
