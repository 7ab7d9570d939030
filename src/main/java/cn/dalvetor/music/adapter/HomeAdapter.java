/*
 * Renders a home feed: a banner-and-shortcut header followed by groups of recommended content
 * (song lists, MVs, FM radio, albums), each shown in its own nested list. The outer adapter uses
 * view type IS_HEADER for position 0 and IS_NORMAL for every other position. Each normal row gets
 * a NormalItemAdapter whose NormalItemHolder finds views according to the group's item type.
 * Clicks start activities through the shared context, post FIND_CONTROL_FM_MORE on RxBus, or call
 * back into OnSongListInfoListner. The listType passed at construction decides whether the "more"
 * links and banner type 5 lead to the find screens or the VIP screens.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Widgets.Banner;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeAlbum.HomeAlbumActivity;
import cn.dalvetor.music.ui.Home.HomeList.HomeListActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerActivity;
import cn.dalvetor.music.ui.Home.HomeVip.HomeVipActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipAlbumActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipFmActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipMvActivity;
import cn.dalvetor.music.ui.Home.HomeVip.VipSongListActivity;
import cn.dalvetor.music.ui.QingMusicActivity.QingMusicActivity;
import cn.dalvetor.music.ui.Radio.RadioActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.VideoMv.VideoMvActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;
import cn.dalvetor.music.ui.WebActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Outer adapter; the context, inflater and typeface it holds are also used by the inner
 * NormalItemAdapter and holder classes, which are non-static so they can reach these fields.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.RecyclerViewHolder>{
     /**
      * Group list kept by reference, not copied; getItemCount reads its size, so the caller must
      * not pass null.
      */
     private ArrayList<FindRecomdListModel.DataBeanX> datas ;
    /**
     * Copy of the banner entries whose indices match the images array, so a banner click index can
     * be mapped back to its entry.
     */
    private ArrayList<FindBannerModel.DataBean> bannerList=new ArrayList<>();
    /**
     * Values compared against a group's getType(); they select the nested layout manager, the item
     * layout, the bind branch and the "more" target.
     */
    public final int ITEM_TYPE_LIST = 1;
    public final int ITEM_TYPE_MV = 2;
    public final int ITEM_TYPE_FM = 3;
    public final int ITEM_TYPE_ALBUM = 4;
     private Context context;
     private LayoutInflater inflater;
     /**
      * Outer view types; getItemViewType only ever returns these two, so onCreateViewHolder never
      * returns its null fallback.
      */
     private static final int IS_NORMAL = 1;
     private static final int IS_HEADER = 2;
     /**
      * Banner image URLs handed to Banner.setImages; titles is filled in parallel but only images
      * is read when binding.
      */
     private String[] images ;
    private String[] titles;
    private boolean isRtl=false;
    public static final String SONG_BEAN="song_bean";
    public static final String LIST_EXPAND_NAME="list_expand_name";
    private Typeface typeface;
    /**
     * Event posted on RxBus when the FM group's "more" link is pressed in find mode, instead of
     * starting an activity here.
     */
    public static final int FIND_CONTROL_FM_MORE=22100;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this adapter; it is passed to the banner for its timing.
     */
    private Handler handler=new Handler();
    private OnSongListInfoListner onSongListInfoListner;
    /**
     * Either LIST_TYPE_FIND or LIST_TYPE_VIP; checks test for FIND or for VIP explicitly, so any
     * other value takes whichever branch is not that explicit check.
     */
    private int listType;
    public static final int LIST_TYPE_FIND=18;
    public static final int LIST_TYPE_VIP=19;

     //构造方法，传入数据
     public HomeAdapter(ArrayList<FindRecomdListModel.DataBeanX> datas,
                        Context contex, ArrayList<FindBannerModel.DataBean> beanArrayList,
                        boolean isRtl,int listType,
                        OnSongListInfoListner onSongListInfoListner) {
         // Stores the inputs and flattens the banner list into parallel image and title arrays
         // before any binding happens.
         this.datas=datas;
         this.context=contex;
         this.isRtl=isRtl;
         this.onSongListInfoListner=onSongListInfoListner;
        inflater=LayoutInflater.from(context);
         // A null banner list yields zero-length arrays and leaves bannerList empty, so no banner
         // index can ever be looked up.
         if (beanArrayList!=null){
             images = new String[beanArrayList.size()];
             titles=new String[beanArrayList.size()];
             for (int i = 0; i <beanArrayList.size() ; i++) {
                 FindBannerModel.DataBean dataBean=beanArrayList.get(i);
                 // A null entry leaves null at that index in both arrays but is still copied into
                 // bannerList below, keeping the three structures the same length.
                 if (dataBean!=null){
                     images[i]=dataBean.getImage();
                     titles[i]=dataBean.getTitle();
                 }
             }
             // Cleared before adding so bannerList matches the array sizes exactly; for example
             // three banners give images, titles and bannerList all of length 3.
             bannerList.clear();
             bannerList.addAll(beanArrayList);
         }else{
             images=new String[0];
             titles=new String[0];
         }
         // Loaded once here and reused for every text view in both the header and the nested
         // lists.
         typeface=FontTools.getFont(contex);
         this.listType=listType;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     // Header rows inflate home_fg_list_item and normal rows home_fg_list_item_1; the view type is
     // also stored in the holder so onBindViewHolder can branch on it.
     RecyclerViewHolder mRecyclerViewHolder = null;
     View view=null;
        if (viewType==IS_HEADER){
            view = inflater.inflate(R.layout.home_fg_list_item, parent, false);
            mRecyclerViewHolder = new RecyclerViewHolder(view, IS_HEADER,listType);
        }else if(viewType==IS_NORMAL){
            view = inflater.inflate(R.layout.home_fg_list_item_1, parent, false);
            mRecyclerViewHolder = new RecyclerViewHolder(view, IS_NORMAL,listType);
        }
        return mRecyclerViewHolder;
}

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // Binds by the holder's stored type; the header branch additionally requires position 0.
        if (holder .viewType== IS_NORMAL) {
            // Alternates row backgrounds by position parity: position 1 gets list_bg, position 2
            // gets bgColor, and so on.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.bgColor);
            } else {
                holder.itemView.setBackgroundResource(R.color.list_bg);
            }
            // The index into datas is the adapter position itself, and position 0 is taken by the
            // header, so datas element 0 is never bound as a group; groups start at datas index 1.
            final FindRecomdListModel.DataBeanX itemData=datas.get(position);
            if (itemData!=null){
                // List groups become a 3-column grid, MV groups a 2-column grid, FM and album
                // groups a vertical list; any other type leaves the layout manager unset.
                switch (itemData.getType()) {
                    case ITEM_TYPE_LIST: {
                        holder.gridView.setLayoutManager(new GridLayoutManager(context, 3));
                        break;
                    }
                    case ITEM_TYPE_MV: {
                        holder.gridView.setLayoutManager(new GridLayoutManager(context, 2));
                        break;
                    }
                    case ITEM_TYPE_FM: {
                        holder.gridView.setLayoutManager(new LinearLayoutManager(context));
                        break;
                    }
                    case ITEM_TYPE_ALBUM: {
                        holder.gridView.setLayoutManager(new LinearLayoutManager(context));
                        break;
                    }
                }
                // A fresh nested adapter and layout manager are created on every bind; the group's
                // item list is cast to ArrayList, which fails at runtime if getData returns
                // another List type.
                holder.gridView.setAdapter(new NormalItemAdapter((ArrayList<FindRecomdListModel.DataBeanX.DataBean>)
                        datas.get(position).getData(),itemData.getType()));
                holder.groupName.setText(datas.get(position).getName());
                holder.groupName.setTypeface(typeface);
                // The "more" link target depends on both listType and the group type; itemData and
                // position are captured final so the click uses the group bound at this time.
                holder.groupExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In find mode, list, MV and album groups open their full listing screens,
                        // while FM defers to whoever listens on RxBus.
                        if (listType==LIST_TYPE_FIND){
                            switch (itemData.getType()) {
                                case ITEM_TYPE_LIST: {
                                    context.startActivity(new Intent(context,HomeListActivity.class));
                                    break;
                                }
                                case ITEM_TYPE_MV: {
                                    context.startActivity(new Intent(context,VideoMvActivity.class));
                                    break;
                                }
                                case ITEM_TYPE_FM: {
                                    // Posts the int constant 22100; a subscriber elsewhere must
                                    // react to it for the FM "more" link to do anything.
                                    RxBus.getInstance().post(FIND_CONTROL_FM_MORE);
                                    break;
                                }
                                case ITEM_TYPE_ALBUM: {
                                    context.startActivity(new Intent(context,HomeAlbumActivity.class));
                                    break;
                                }
                            }
                        }else{
                            // Outside find mode each group type opens its VIP listing screen with
                            // the group name under LIST_EXPAND_NAME; an unknown type leaves intent
                            // null and nothing is started.
                            Intent intent = null;
                            switch (itemData.getType()) {
                                case ITEM_TYPE_LIST: {
                                    intent=new Intent(context,VipSongListActivity.class);
                                    intent.putExtra(LIST_EXPAND_NAME,datas.get(position).getName());
                                    break;
                                }
                                case ITEM_TYPE_MV: {
                                    intent=new Intent(context,VipMvActivity.class);
                                    intent.putExtra(LIST_EXPAND_NAME,datas.get(position).getName());
                                    break;
                                }
                                case ITEM_TYPE_FM: {
                                    intent=new Intent(context,VipFmActivity.class);
                                    intent.putExtra(LIST_EXPAND_NAME,datas.get(position).getName());
                                    break;
                                }
                                case ITEM_TYPE_ALBUM: {
                                    intent=new Intent(context,VipAlbumActivity.class);
                                    intent.putExtra(LIST_EXPAND_NAME,datas.get(position).getName());
                                    break;
                                }
                            }
                            if (intent!=null){
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        } else if (position==0&&holder.viewType==IS_HEADER){
            // In VIP mode the shortcut menu is hidden and the banner does not scroll on its own.
            if (listType==LIST_TYPE_VIP){
                holder.findMenu.setVisibility(View.GONE);
                holder.banner.isAutoPlay(false);//vip进去的时候没有滚动图片
            }
            // Overrides the style 1 set when the holder was created; each bind reapplies style,
            // delay, images and direction.
            holder.banner.setBannerStyle(3);
            holder.banner.setDelayTime(3500);
            // Passes the image array built in the constructor together with the adapter's handler.
            holder.banner.setImages(images,handler);
            holder.banner.isRtl(isRtl);
            holder.findMv.setTypeface(typeface);
            holder.findVip.setTypeface(typeface);
            holder.findSinger.setTypeface(typeface);
            holder.findList.setTypeface(typeface);
            holder.findRadio.setTypeface(typeface);
            holder.banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    // Maps the banner's click index to a bannerList index by absolute distance
                    // from 1: index 3 gives 2, index 1 gives 0, and index 0 gives 1.
                    int realPos= Math.abs(position-1);
                    FindBannerModel.DataBean dataBean;
                    dataBean=bannerList.get(realPos);
                    if (dataBean!=null){
                        // The banner type is turned into a string and matched against "1" through
                        // "9"; any other value does nothing.
                        switch(String.valueOf(dataBean.getType())) {
                            // Type 1 opens a web page, with the banner title as the page title and
                            // the banner data as the URL.
                            case "1": {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("web_title", dataBean.getTitle());
                                intent.putExtra("web_url", dataBean.getData());
                                context.startActivity(intent);
                            }
                                break;
                            // Type 2 hands the banner data, as a string, to the listener to open a
                            // song list.
                            case "2": {
                                onSongListInfoListner.goSongList(String.valueOf(dataBean.getData()));
                            }
                                break;
                            case "3": {
                                Intent intent = new Intent(context, FmDetailActivity.class);
                                intent.putExtra("fm_id", dataBean.getData() );
                                context.startActivity(intent);
                            }
                                break;
                            case "4": {
                                Intent intent = new Intent(context, QingMusicActivity.class);
                                intent.putExtra("find_recomd_user_id", dataBean.getData());
                                intent.putExtra("find_recomd_user_name", dataBean.getTitle());
                                context.startActivity(intent);
                            }
                            break;
                            // Type 5 opens the user's own VIP screen when already in VIP mode,
                            // otherwise the VIP home screen.
                            case "5": {
                                if (listType==LIST_TYPE_VIP){
                                    Intent intent = new Intent(context, MyVipActivity.class);
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, HomeVipActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                            break;
                            // Types 6 to 9 are all forwarded to the listener's getInfo with the
                            // same type code, leaving the lookup to the caller.
                            case "6": {
                                onSongListInfoListner.getInfo(String.valueOf(dataBean.getData()),
                                        "6");
                            }
                            break;
                            case "7": {
                                onSongListInfoListner.getInfo(String.valueOf(dataBean.getData()),
                                        "7");
                            }
                            break;
                            case "8": {
                                onSongListInfoListner.getInfo(String.valueOf(dataBean.getData()),
                                        "8");
                            }
                            break;
                            case "9": {
                                onSongListInfoListner.getInfo(String.valueOf(dataBean.getData()),
                                        "9");
                            }
                            break;
                        }
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
     // Counts datas including its first element, whose slot the header fills, so the row count
     // equals datas.size().
     return datas.size();
}

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a normal group row.
        return position==0?IS_HEADER:IS_NORMAL;
    }
    /**
     * Holds the views of either a header or a group row; fields for the other kind stay null.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder{
         View itemView;
         RecyclerView gridView;
         TextView groupName;
         View groupExpand;
         private int viewType;
         Banner banner;
         TextView findMv;
         TextView findVip;
         TextView findSinger;
         TextView findList;
         TextView findRadio;
         View findMenu;

        public RecyclerViewHolder(View itemView,int viewType,int listType) {
             super(itemView);
             this.viewType=viewType;
             this.itemView=itemView;
             // Header views are found and their shortcut click listeners set once here, not on
             // each bind.
             if (viewType==IS_HEADER){
                 initFindHeader();
             }
             if (viewType==IS_NORMAL){
                gridView=(RecyclerView)itemView.findViewById(R.id.home_list_item_grid);
                groupName=(TextView)itemView.findViewById(R.id.home_fg_list_item_1_name);
                groupExpand=itemView.findViewById(R.id.home_fg_list_item_1_expand);
            }
        }

        /***
         * 初始化FindHeader
         */
        private void initFindHeader() {
            // bannerList is assigned at declaration and never reassigned, so the first branch is
            // the one taken; it finds the banner and sets an initial style that binding later
            // replaces.
            if (bannerList!=null){
                banner=(Banner)itemView.findViewById(R.id.home_fm_list_banner);
                banner.setBannerStyle(1);
            }else{
                banner.setVisibility(View.GONE);
            }
            findMenu=itemView.findViewById(R.id.find_menu);
            findMv=(TextView)itemView.findViewById(R.id.find_mv_txt);
            itemView.findViewById(R.id.find_mv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, VideoMvActivity.class));
                }
            });
            findRadio=(TextView)itemView.findViewById(R.id.find_radio_txt);
            itemView.findViewById(R.id.find_radio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity( new Intent(context, RadioActivity.class));
                }
            });
            findList=(TextView)itemView.findViewById(R.id.find_list_txt);
            itemView.findViewById(R.id.find_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HomeListActivity.class));
                }
            });
            findSinger=(TextView)itemView.findViewById(R.id.find_singer_txt);
            itemView.findViewById(R.id.find_singer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HomeSingerActivity.class));
                }
            });
            findVip=(TextView)itemView.findViewById(R.id.find_vip_txt);
            itemView.findViewById(R.id.find_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the VIP home only when AppTools.checkNetwork returns true; otherwise
                    // the tap does nothing.
                    if (AppTools.checkNetwork(context)){
                        context.startActivity(new Intent(context, HomeVipActivity.class));
                    }
                }
            });
        }
    }


    /**
     * Nested adapter for one group; the single item type chosen at construction drives inflation,
     * view lookup and binding for all of its rows.
     */
    class NormalItemAdapter extends RecyclerView.Adapter<NormalItemHolder>{
        private ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData=new ArrayList<>();
        private int itemType;
        public NormalItemAdapter(ArrayList<FindRecomdListModel.DataBeanX.DataBean> data,int itemType) {
            // Copies the items into its own list, so a null data list gives an empty nested list
            // rather than an error.
            if (mData!=null&&data!=null){
                mData.addAll(data);
            }
            this.itemType=itemType;
        }

        @Override
        public NormalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=null;
            // Chooses the row layout from the group type; unknown types fall back to the song-list
            // layout, but the holder then finds no views for them.
            switch (itemType) {
                case ITEM_TYPE_LIST: {
                    view = inflater.inflate(R.layout.home_list_base, parent, false);
                    break;
                }
                case ITEM_TYPE_MV: {
                    view = inflater.inflate(R.layout.act_vedio_list_normal_item, parent, false);
                    break;
                }
                case ITEM_TYPE_FM: {
                    view = inflater.inflate(R.layout.fm_list_item, parent, false);
                    break;
                }
                case ITEM_TYPE_ALBUM: {
                    view = inflater.inflate(R.layout.album_list_item, parent, false);
                    break;
                }
                default: {
                    view = inflater.inflate(R.layout.home_list_base, parent, false);
                    break;
                }
            }
            NormalItemHolder holder=new NormalItemHolder(view,itemType);
            return holder;
        }

        @Override
        public void onBindViewHolder(final NormalItemHolder holder, final int position) {
            // Null items are skipped, and the bind switch has no default, so an item type other
            // than the four constants binds nothing.
            final FindRecomdListModel.DataBeanX.DataBean dataBean=mData.get(position);
            if (dataBean!=null){
                switch (itemType) {
                    case ITEM_TYPE_LIST: {
                        holder.textView.setText(dataBean.getName());
                        holder.textView.setTypeface(typeface);
                        // Song-list covers are built from the "playlist/" path and the "!middle"
                        // suffix; tapping the cover opens the song list with the item passed as
                        // Serializable.
                        ImageTools.setImage(context, holder.imageView, ImageTools.getImgPath("playlist/", dataBean.getImage(), "!middle"));
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, SongListActivity.class);
                                // Reads mData at the position captured when bound, so the click
                                // uses the item shown at bind time.
                                intent.putExtra(SONG_BEAN,(Serializable) mData.get(position));
                                context.startActivity(intent);
                            }
                        });
                        break;
                    }
                    case ITEM_TYPE_FM: {
                        // The first FM row hides its top view and the last hides its divider; with
                        // a single item both are hidden.
                        if (position==0){
                            holder.fmTop.setVisibility(View.GONE);
                        }
                        if (position==mData.size()-1){
                            holder.fmLine.setVisibility(View.GONE);
                        }
                        holder.fmTitle.setText(dataBean.getName());
                        holder.fmViews.setText(""+dataBean.getSubscribe_count());
                        holder.fmSinger.setText(dataBean.getLast_program_title());
                        holder.fmTitle.setTypeface(typeface);
                        holder.fmViews.setTypeface(typeface);
                        holder.fmSinger.setTypeface(typeface);
                        ImageTools.setImage(context, holder.fmThumb, ImageTools.getImgPath("radio/", dataBean.getImage(), "!middle"));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (itemType==ITEM_TYPE_FM) {
                                    Intent intent = new Intent(context, FmDetailActivity.class);
                                    intent.putExtra("fm_id", String.valueOf(mData.get(position).getId()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                        break;
                    }
                    case ITEM_TYPE_MV: {
                        holder.mvTitle.setText(dataBean.getTitle());
                        // Play count and subscribe count are turned into strings before setText,
                        // since an int would be treated as a resource id.
                        holder.mvViews.setText(String.valueOf(dataBean.getPlay_count()));
                        holder.mvAuthor.setText(dataBean.getAuthor());

                        holder.mvTitle.setTypeface(typeface);
                        holder.mvViews.setTypeface(typeface);
                        holder.mvAuthor.setTypeface(typeface);

                        // MV covers use an empty path prefix and the "!cover.large" suffix, while
                        // the FM and album branches use "!middle".
                        ImageTools.setImage(context, holder.mvThumb,
                                ImageTools.getImgPath("", dataBean.getCover(), "!cover.large"));
                        holder.mvThumb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the thumbnail is clickable for MVs, unlike FM and album
                                // rows, where the whole row is.
                                startVedioDetailAct(mData.get(position));
                            }
                        });
                        break;
                    }
                    case ITEM_TYPE_ALBUM: {
                        holder.albumTitle.setText(dataBean.getName());
                        holder.albumSinger.setText(dataBean.getAuthor());
                        holder.albumTime.setText(dataBean.getDate());

                        holder.albumTitle.setTypeface(typeface);
                        holder.albumSinger.setTypeface(typeface);
                        holder.albumTime.setTypeface(typeface);

                        ImageTools.setImage(context, holder.albumThumb,
                                ImageTools.getImgPath("", dataBean.getCover(), "!middle"));
                        // The itemType check repeats the enclosing switch case, so this listener
                        // only ever runs for album rows and opens the album detail with the item
                        // as Serializable.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (itemType==ITEM_TYPE_ALBUM) {
                                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                                    intent.putExtra("album_info", (Serializable) mData.get(position));
                                    context.startActivity(intent);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the copied list, so later changes to the caller's list do not change this
            // count.
            return mData.size();
        }
    }

    /**
     * One holder type for all four layouts; only the fields for the item type given to the
     * constructor are filled, the rest stay null.
     */
    class NormalItemHolder extends RecyclerView.ViewHolder{
        View itemView;
        //common
        ImageView imageView;
        TextView textView;
        //mv
        ImageView mvThumb;
        TextView mvViews;
        TextView mvTitle;
        TextView mvAuthor;
        //fm
        View fmTop;
        ImageView fmThumb;
        TextView fmTitle;
        TextView fmSinger;
        TextView fmViews;
        View fmLine;
        //album
        ImageView albumThumb;
        TextView albumTitle;
        TextView albumSinger;
        TextView albumTime;
        public NormalItemHolder(View itemView,int itemType) {
            super(itemView);
            this.itemView=itemView;
            // Lookups follow the same item type that picked the layout in onCreateViewHolder, so
            // the ids must exist in that layout.
            switch (itemType) {
                case ITEM_TYPE_LIST: {
                    imageView = (ImageView) itemView.findViewById(R.id.grid_item_iv);
                    textView = (TextView) itemView.findViewById(R.id.grid_item_tv);
                    break;
                }
                case ITEM_TYPE_MV: {
                    //mv初始化
                    mvThumb =(ImageView)itemView.findViewById(R.id.mv_thumb);
                    mvViews =(TextView)itemView.findViewById(R.id.mv_views);
                    mvTitle =(TextView)itemView.findViewById(R.id.mv_title);
                    mvAuthor =(TextView)itemView.findViewById(R.id.mv_author);
                    break;
                }
                case ITEM_TYPE_FM: {
                    //fm初始化
                    fmTop=itemView.findViewById(R.id.fm_top);
                    fmThumb=(ImageView)itemView.findViewById(R.id.fm_thumb);
                    fmTitle=(TextView)itemView.findViewById(R.id.fm_name);
                    fmSinger=(TextView)itemView.findViewById(R.id.fm_singer);
                    fmViews=(TextView)itemView.findViewById(R.id.fm_views);
                    fmLine=itemView.findViewById(R.id.fm_line);
                    break;
                }
                case ITEM_TYPE_ALBUM: {
                    //专辑初始化
                    albumThumb=(ImageView) itemView.findViewById(R.id.album_thumb);
                    albumTitle=(TextView)itemView.findViewById(R.id.album_name);
                    albumSinger=(TextView)itemView.findViewById(R.id.album_singer);
                    albumTime=(TextView)itemView.findViewById(R.id.album_time);
                    break;
                }
            }
        }
    }
    /**
     * 跳转到视频详情页面
     * @param data
     */
    private void startVedioDetailAct(FindRecomdListModel.DataBeanX.DataBean data) {
        // Converts a recommended MV item into a SongListModel.DataBean for the video player
        // screen; a null item starts nothing.
        if (data!=null){
            Intent intent=new Intent(context, VideoDetailPlayerActivity.class);
            SongListModel.DataBean musicBean=new SongListModel.DataBean();
            musicBean.setId(String.valueOf(data.getId()));
            musicBean.setArt(data.getCover());
            musicBean.setDescription(data.getDescription());
            musicBean.setName(data.getFile_name());
            musicBean.setTitle(data.getTitle());
            // The album name goes into the singer field, and the file name into the name field, of
            // the player's bean.
            musicBean.setSinger_name(data.getAlbum_name());
            musicBean.setPlaycount(data.getPlay_count());
            musicBean.setPrice(String.valueOf(data.getPrice()));
            musicBean.setIs_purchased(data.getIs_purchased());
            musicBean.setIs_liked(String.valueOf(data.getIs_liked()));
            // Passed under the key "palying_to_comment" exactly as spelled here; the receiving
            // activity must read the same key.
            intent.putExtra("palying_to_comment",musicBean);
            context.startActivity(intent);
        }
    }
    /**
     * 跳转歌单列表
     */
    public interface OnSongListInfoListner{
        /**
         * Called for banner type 2 with the banner data converted to a string.
         */
        void goSongList(String list);
        /**
         * Called for banner types 6 to 9 with the banner data as a string and the type code as the
         * second argument.
         */
        void getInfo(String info,String type);
    }
}
