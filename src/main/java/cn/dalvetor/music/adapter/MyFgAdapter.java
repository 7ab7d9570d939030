/*
 * Builds the "my" page as a fixed two-row outer list. Row 0 holds shortcut entries plus the user's
 * created playlists, and row 1 holds collected playlists, each in a nested RecyclerView driven by
 * its own SubAdapter. The host fragment is the shared callback: its click listener handles the
 * shortcut and add buttons, and its OnExpandListener receives taps on a playlist's expand control.
 * Tapping a playlist itself starts SongListActivity directly. Each bind builds a fresh SubAdapter
 * over a copy of the list, so changes to mCreate or mCollect appear only after the outer row is
 * bound again.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;

import java.util.ArrayList;

public class MyFgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Both lists are held by reference and read each time their outer row is bound.
     */
    private ArrayList<UserSongModel.Data.DataBean> mCreate;
    private ArrayList<UserSongModel.Data.DataBean> mCollect;
    private View.OnClickListener mListener;
    private OnExpandListener onExpandListener;
    private Typeface typeface;
    /**
     * These two constants choose how a SubAdapter binds its rows. They are not outer view types,
     * which are the ITEM_TYPE ordinals 0 and 1.
     */
    public static final int ItemTypeCreate=291;
    public static final int ItemTypeCollect=292;

    /**
     * The fragment must implement both View.OnClickListener and OnExpandListener, or these casts
     * throw ClassCastException at construction.
     */
    public MyFgAdapter(Context context, ArrayList<UserSongModel.Data.DataBean> mCreate, ArrayList<UserSongModel.Data.DataBean> mCollect, Fragment mListener) {
        this.mCreate = mCreate;
        this.mCollect = mCollect;
        this.context = context;
        this.mListener = (View.OnClickListener) mListener;
        this.onExpandListener = (OnExpandListener) mListener;
        typeface = FontTools.getFont(context);
    }

    /**
     * One playlist row in either nested list. Its own itemView field hides the ViewHolder field of
     * that name, and both point to the same view.
     */
    class SubHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewIcon;
        TextView name;
        TextView count;
        View itemView;
        View itemExpand;

        public SubHolder(View itemView) {
            super(itemView);
            // Fonts are applied to the whole row once at creation. The created-list bind only sets
            // the name typeface again.
            LangTools.ChangeFonts((ViewGroup) itemView);
            this.itemView=itemView;
            mImageViewIcon =(ImageView)itemView.findViewById(R.id.my_song_list_item_icon);
            name=(TextView) itemView.findViewById(R.id.my_song_list_item_name);
            count=(TextView)itemView.findViewById(R.id.my_song_list_item_count);
            itemExpand=itemView.findViewById(R.id.my_song_list_item_expand);
        }
    }

    class SubAdapter extends RecyclerView.Adapter<SubHolder> {
        /**
         * Starts as an empty list and is never null. The constructor copies entries into it, so
         * later edits to the source list do not reach this adapter.
         */
        private ArrayList<UserSongModel.Data.DataBean> mData =new ArrayList<>();
        private int type;
        public SubAdapter(ArrayList<UserSongModel.Data.DataBean> mData,int type) {
            // this.mData is always non-null here, so only the argument is really tested. A null
            // argument leaves the list empty.
            if(this.mData!=null&&mData!=null){
                this.mData.addAll(mData);
            }
            this.type=type;

        }

        @Override
        public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =null;
            // Both cases inflate the same layout, so type only changes how rows are bound.
            switch(type){
                case ItemTypeCollect:
                    view= LayoutInflater.from(context).inflate(R.layout.my_fg_list_create_item,parent,false);
                    break;
                case ItemTypeCreate:
                    view= LayoutInflater.from(context).inflate(R.layout.my_fg_list_create_item,parent,false);
                    break;
            }
            SubHolder holder = new SubHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final SubHolder holder, final int position) {
            // Both cases bind icon, name and count the same way. The created case also sets the
            // name typeface, and its open-click adds the is_user_list extra.
            switch (type){
                case ItemTypeCollect:
                    // The image path is built from the entry's image value with the "playlist" and
                    // "small" arguments.
                    ImageTools.setImage(context,holder.mImageViewIcon, ImageTools.getImagePath(mData.get(position).getImage(),"playlist","small"));
                    holder.name.setText(mData.get(position).getName());
                    // A missing count shows the no_song text. Otherwise the count, a space and a
                    // label are joined, e.g. count "12" gives "12 " followed by the
                    // act_my_like_tab_one string.
                    if(StringTools.isNull(mData.get(position).getMusic_count())){
                        holder.count.setText(StringTools.getString(context,R.string.no_song));
                    }else{
                        holder.count.setText(mData.get(position).getMusic_count()+" "+StringTools.getString(context,R.string.act_my_like_tab_one));
                    }
                    // The handlers capture the position from the time of the bind and read mData
                    // at that index when clicked.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //to collect list
                            Intent intent = new Intent(context, SongListActivity.class);
                            // SongListActivity receives a FindRecomdListModel bean under
                            // "song_bean", so id, name, description and image are copied across
                            // from the playlist entry.
                            UserSongModel.Data.DataBean data= mData.get(position);
                            FindRecomdListModel.DataBeanX.DataBean dataBean = new FindRecomdListModel.DataBeanX.DataBean();
                            // An id that StringTools.isNull flags becomes 0. Any other id goes
                            // through Integer.valueOf, which throws NumberFormatException on
                            // non-numeric text when the row is clicked.
                            dataBean.setId(StringTools.isNull(data.getId())?0:Integer.valueOf(data.getId()));
                            dataBean.setName(data.getName());
                            dataBean.setDescription(data.getDescription());
                            dataBean.setImage(data.getImage());
                            intent.putExtra("song_bean",dataBean);
                            context.startActivity(intent);
                        }
                    });
                    holder.itemExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The type constant tells the fragment which of the two lists the
                            // tapped entry came from.
                            onExpandListener.onExpand( ItemTypeCollect,mData.get(position),position);
                        }
                    });
                    break;
                case ItemTypeCreate:
                    ImageTools.setImage(context,holder.mImageViewIcon,ImageTools.getImagePath(mData.get(position).getImage(),"playlist","small"));
                    holder.name.setText(mData.get(position).getName());
                    holder.name.setTypeface(FontTools.getFont(context));
                    if(StringTools.isNull(mData.get(position).getMusic_count())){
                        holder.count.setText(StringTools.getString(context,R.string.no_song));
                    }else{
                        holder.count.setText(mData.get(position).getMusic_count()+" "+StringTools.getString(context,R.string.act_my_like_tab_one));
                    }
                    holder.itemExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onExpandListener.onExpand(ItemTypeCreate,mData.get(position),position);
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, SongListActivity.class);
                            UserSongModel.Data.DataBean data= mData.get(position);
                            FindRecomdListModel.DataBeanX.DataBean dataBean = new FindRecomdListModel.DataBeanX.DataBean();
                            dataBean.setId(StringTools.isNull(data.getId())?0:Integer.valueOf(data.getId()));
                            dataBean.setName(data.getName());
                            dataBean.setDescription(data.getDescription());
                            dataBean.setImage(data.getImage());
                            intent.putExtra("song_bean",dataBean);
                            // Only created playlists carry this flag; collected ones open without
                            // it.
                            intent.putExtra("is_user_list",true);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // mData is never null, so no check is needed. An empty list gives zero rows.
            return mData.size();
        }
    }

    public enum ITEM_TYPE{
        ITEM1,
        ITEM2;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ordinal 0 inflates my_fg_list_item_one and anything else inflates my_fg_list_item_two,
        // with no parent given to the inflater.
        return viewType == ITEM_TYPE.ITEM1.ordinal() ? new Item1ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_fg_list_item_one, null,false)) : new Item2ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_fg_list_item_two, null,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind of row 0 sets a new vertical LinearLayoutManager and a new SubAdapter over
        // mCreate.
        if(holder instanceof Item1ViewHolder){
            ((Item1ViewHolder) holder).mCreateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            ((Item1ViewHolder) holder).mCreateList.setAdapter(new SubAdapter(mCreate,ItemTypeCreate));
            // mCreate must be non-null here because size() is called on it. The empty-state text
            // shows only when it has no entries.
            if(mCreate.size()<=0){
                ((Item1ViewHolder) holder).noData.setVisibility(View.VISIBLE);
            }else{
                ((Item1ViewHolder) holder).noData.setVisibility(View.GONE);
            }
            ((Item1ViewHolder) holder).noData.setTypeface(typeface);
            ((Item1ViewHolder) holder).recentPlay.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).myDown.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).myFm.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).myLike.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).createList.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).mySubcribe.setOnClickListener(mListener);
        }else if(holder instanceof Item2ViewHolder){
            ((Item2ViewHolder) holder).mCollectList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            ((Item2ViewHolder) holder).mCollectList.setAdapter(new  SubAdapter(mCollect,ItemTypeCollect));
            // Same empty-state rule for collected playlists, so mCollect must also be non-null.
            if(mCollect.size()<=0){
                ((Item2ViewHolder) holder).noCollect.setVisibility(View.VISIBLE);
            }else{
                ((Item2ViewHolder) holder).noCollect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to ITEM1 (ordinal 0) and position 1 to ITEM2 (ordinal 1).
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // There are always exactly two rows, whatever the lists hold, so an empty list still shows
        // its row with the empty-state text.
        return 2;
    }

    /**
     * Views of the first outer row, looked up from my_fg_list_item_one. createList and the
     * shortcut views are the ones wired to the fragment's listener.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mCreateList;
        View myLike;
        View myFm;
        View myDown;
        View  recentPlay;
        TextView noData;
        View createList;
        View mySubcribe;
        TextView grounpName;
        TextView myLikeTxt;
        TextView myFmTxt;
        TextView myDownTxt;
        TextView myRecentPlayTxt;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            LangTools.ChangeFonts((ViewGroup)itemView);
            noData=itemView.findViewById(R.id.my_fg_my_no_data);
            mCreateList=(RecyclerView)itemView.findViewById(R.id.my_fg_list_create);
            myLike = itemView.findViewById(R.id.my_fg_my_like);
            myFm = itemView.findViewById(R.id.my_fg_my_fm);
            myDown = itemView.findViewById(R.id.my_fg_my_down);
            recentPlay = itemView.findViewById(R.id.my_fg_my_recent);
            createList = itemView.findViewById(R.id.fm_header_list_add);
            grounpName = (TextView) itemView.findViewById(R.id.fm_header_list_group_name);
            myLikeTxt= itemView.findViewById(R.id.my_like_txt);
            myFmTxt= itemView.findViewById(R.id.my_fm_txt);
            myDownTxt= itemView.findViewById(R.id.my_download_txt);
            myRecentPlayTxt = itemView.findViewById(R.id.my_recent_txt);
            mySubcribe = itemView.findViewById(R.id.my_fg_my_subscribe);
        }

    }

    /**
     * Views of the second outer row: the nested collected list, its empty-state text and its group
     * header.
     */
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mCollectList;
        TextView noCollect;
        TextView headerName;
        public Item2ViewHolder(View itemView) {
            super(itemView);
            LangTools.ChangeFonts((ViewGroup)itemView);
            mCollectList=(RecyclerView)itemView.findViewById(R.id.my_fg_list_collect);
            noCollect=(TextView)itemView.findViewById(R.id.my_fg_collect_no_data);
            headerName = (TextView) itemView.findViewById(R.id.fm_header_list_group_name);
        }
    }

    /**
     * Implemented by the host fragment. type is ItemTypeCreate or ItemTypeCollect, data is the
     * tapped entry, and position is its index in that nested list.
     */
    public interface OnExpandListener{
        void onExpand(int type, UserSongModel.Data.DataBean data, int position);
    }
}
