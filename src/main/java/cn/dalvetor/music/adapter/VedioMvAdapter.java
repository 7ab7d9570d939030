/*
 * Shows a video list as an outer list of exactly two rows: row 0 is a header with the first
 * entry's cover, play count and title, and row 1 is a nested two-column grid of the remaining
 * entries. Entries come either as a copied list of recommend beans or as plain titles wrapped in
 * new beans. Each bind of row 1 builds a new GridAdapter from entries 1 onward. Tapping the header
 * or a grid cell converts that entry into a SongListModel.DataBean and starts
 * VideoDetailPlayerActivity with it.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.DensityUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class VedioMvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the entries; index 0 feeds the header and indices 1 onward feed
     * the grid.
     */
    private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();
    private Context context;
    /**
     * Read when binding row 1 to size the grid to the screen width.
     */
    private WindowManager wm;
    private Typeface ty;


    /**
     * The ordinals are the view-type ints: ITEM1 (0) is the header and ITEM2 (1) is the grid row.
     */
    public static enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    /**
     * Copies the caller's entries, so later changes to the caller's list are not seen; the list
     * must not be null, because addAll reads it.
     */
    public VedioMvAdapter(Context context, ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData) {

        this.mData.addAll(mData);
        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ty = Typeface.createFromAsset(context.getAssets(), "fonts/UKIJEkran.ttf");

    }

    /** Entries that carry only a title each (the older VedioMv screens list placeholder titles). */
    public VedioMvAdapter(Context context, List<String> titles) {
        // Chains to the list constructor with an empty list so that the context, window manager
        // and font are set up, then appends one bean per title with every other field left at its
        // default. For example, titles [a, b, c] give a header titled a and a grid with cells b
        // and c.
        this(context, new ArrayList<FindRecomdListModel.DataBeanX.DataBean>());
        for (String title : titles) {
            FindRecomdListModel.DataBeanX.DataBean data = new FindRecomdListModel.DataBeanX.DataBean();
            data.setTitle(title);
            mData.add(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            // The header is inflated against the parent for its layout params, but RecyclerView
            // attaches it.
            return new Item1ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_vedio_list_header_item, parent, false));
        } else {
            // The grid row is inflated without a parent, so its XML root layout params are
            // dropped; onBindViewHolder supplies the width and margins.
            return new Item2ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_vedio_list_grid_item, null, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof Item1ViewHolder) {
            // position is 0 for the header, so this shows entry 0 and skips binding when the list
            // is empty.
            if (mData.size()>position){
                final FindRecomdListModel.DataBeanX.DataBean data = mData.get(position);
                if (data != null) {

                    ((Item1ViewHolder) holder).vedioPlayTimes.setText(String.valueOf(data.getPlay_count()));
                    ((Item1ViewHolder) holder).vedioHeaderDes.setText(data.getTitle());
                    // The cover path is built from an empty prefix, the entry's cover and the
                    // "!cover.large" suffix; it is logged through LogTools and then loaded without
                    // blur.
                    String imgPath = ImageTools.getImgPath("", data.getCover(), "!cover.large");
                    LogTools.show("----------", imgPath);
                    ImageTools.setImage(context, ((Item1ViewHolder) holder).vedioHeaderIcon, imgPath);

                    ((Item1ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startVedioDetailAct(mData.get(position));

                        }
                    });
                }
            }

        } else if (holder instanceof Item2ViewHolder) {

            ((Item2ViewHolder) holder).vedioListItemGrid.setLayoutManager(new GridLayoutManager(context, 2));
            // A new GridAdapter copying entries 1..n-1 is created on every bind of row 1; for
            // example, 3 titles give 2 cells side by side in one grid row.
            GridAdapter adapter = new GridAdapter(mData);
            ((Item2ViewHolder) holder).vedioListItemGrid.setAdapter(adapter);
            // The row is the screen width minus 10dp with 5dp side margins, so the grid spans the
            // screen with even gutters.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 10), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
            ((Item2ViewHolder) holder).vedioListItemGrid.setLayoutParams(params);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type and every other position is the grid type.
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }


    @Override
    public int getItemCount() {
        // Always two rows, even when mData is empty; the header then skips binding and the grid is
        // empty.
        return 2;
    }

    /**
     * Header holder; after ButterKnife fills the three views, LangTools.ChangeFonts runs on the
     * row, whose root must be a ViewGroup for the cast to succeed.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.vedio_header_icon)
        ImageView vedioHeaderIcon;
        @Bind(R.id.vedio_play_times)
        TextView vedioPlayTimes;
        @Bind(R.id.vedio_header_des)
        TextView vedioHeaderDes;
        /**
         * Hides the inherited itemView field and is set to the same view in the constructor.
         */
        View itemView;


        public Item1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LangTools.ChangeFonts((ViewGroup) itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holds the nested grid RecyclerView; its layout manager, adapter and size are applied at bind
     * time.
     */
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.vedio_list_item_grid)
        RecyclerView vedioListItemGrid;


        public Item2ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LangTools.ChangeFonts((ViewGroup) itemView);
        }
    }


    /**
     * Non-static inner class so it can reach the outer context and startVedioDetailAct.
     */
    class GridAdapter extends RecyclerView.Adapter<GridHolder> {
        ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();

        /**
         * Skips index 0, which the header shows, so 0 or 1 entries give an empty grid, and a null
         * list also leaves it empty.
         */
        public GridAdapter(ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData) {
            if (this.mData != null && mData != null) {
                for (int i = 1; i < mData.size(); i++) {
                    this.mData.add(mData.get(i));
                }
            }


        }

        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new GridHolder(LayoutInflater.from(context).inflate(R.layout.act_vedio_list_normal_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridHolder holder, final int position) {
            if (mData.size() > position) {
                final FindRecomdListModel.DataBeanX.DataBean data = mData.get(position);
                if (data != null) {
                    holder.mvTitle.setText(data.getTitle());
                    holder.mvAuthor.setText(data.getAlbum_author());
                    holder.mvViews.setText(String.valueOf(data.getPlay_count()));
                    String imgPath = ImageTools.getImgPath("", data.getCover(), "!cover.large");
                    ImageTools.setImage(context, holder.mvThumb, imgPath);
                    // The listener is replaced on every bind, so a recycled cell opens the entry
                    // it now shows.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startVedioDetailAct(mData.get(position));

                        }
                    });

                }
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Grid cell holder; its itemView field hides the inherited one and holds the same view, which
     * the click listener is attached to.
     */
    class GridHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.mv_thumb)
        ImageView mvThumb;
        @Bind(R.id.mv_views)
        TextView mvViews;
        @Bind(R.id.mv_title)
        TextView mvTitle;
        @Bind(R.id.mv_author)
        TextView mvAuthor;
        View itemView;


        public GridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LangTools.ChangeFonts((ViewGroup) itemView);
            this.itemView = itemView;

        }
    }

    /**
     * Converts a recommend entry into the SongListModel.DataBean the player screen receives: id,
     * price and liked flag are turned into strings, album_name fills singer_name, and file_name
     * fills name. It starts VideoDetailPlayerActivity with the bean under the "palying_to_comment"
     * key, whose exact spelling the receiver must match. A null entry does nothing.
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean data) {
        if (data != null) {
            Intent intent = new Intent(context, VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean = new SongListModel.DataBean();
            musicBean.setId(String.valueOf(data.getId()));
            musicBean.setArt(data.getCover());
            musicBean.setDescription(data.getDescription());
            musicBean.setName(data.getFile_name());
            musicBean.setTitle(data.getTitle());
            musicBean.setSinger_name(data.getAlbum_name());
            musicBean.setPlaycount(data.getPlay_count());
            musicBean.setPrice(String.valueOf(data.getPrice()));
            musicBean.setIs_purchased(data.getIs_purchased());
            musicBean.setIs_liked(String.valueOf(data.getIs_liked()));

            intent.putExtra("palying_to_comment", musicBean);

            context.startActivity(intent);
        }
    }
}
