/*
 * Binds a list of song comments into two row layouts. A comment whose author id equals the
 * signed-in user's id uses the second layout, and every other comment uses the first. Each row
 * shows a circular avatar, the author name, a relative time and the message, and emoji codes
 * written between colons are drawn as inline images. The user is parsed from stored preferences in
 * the constructor and parsed again in getItemViewType while it is still null. Taps go to the
 * OnItemClickListener: an avatar tap on the first layout reports the author name and the entry's
 * id, and a message tap on the second layout reports the entry's id and its position.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.emoji.EmojiHelper;
import cn.dalvetor.music.mvp.CommentAct.SongCommentModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;

import java.util.LinkedList;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list, held by reference. getItemCount treats null as empty, but binding
     * and getItemViewType read entries by position.
     */
    private LinkedList<SongCommentModel.Data.DataBean> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * The user parsed from preferences. While it is null, every row gets the first layout.
     */
    private UserModel userModel;
    private Typeface typeface;
    private OnItemClickListener onItemClickListener;

    public CommentListAdapter(Context context, LinkedList<SongCommentModel.Data.DataBean> mData, OnItemClickListener onItemClickListener) {
        this.mData = mData;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);

        typeface = FontTools.getFont(context);

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TYPE.ITEM1.ordinal() ?
                new Item1ViewHolder(mLayoutInflater.inflate(R.layout.act_comment_list_item_type_one, parent, false))
                : new Item2ViewHolder(mLayoutInflater.inflate(R.layout.act_comment_list_item_type_two, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Item1ViewHolder) {
            // Loads the author's avatar into a circular image through ImageTools.
            ImageTools.setCircleImage(context, ((Item1ViewHolder) holder).icon, ImageTools.getImagePath(mData.get(position).getAuthor_image(), "avatars", "m"));

            ((Item1ViewHolder) holder).userName.setText(mData.get(position).getAuthor_name());
            String Item1Time = TimeTools.getTimeAgo(mData.get(position).getTime(), context);
            ((Item1ViewHolder) holder).time.setText(Item1Time);
            ((Item1ViewHolder) holder).userName.setTypeface(typeface);
            ((Item1ViewHolder) holder).time.setTypeface(typeface);

            getCommentText(mData.get(position).getMessage(), ((Item1ViewHolder) holder).commentText);
            ((Item1ViewHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and the entry is read from mData at that
                    // index when the tap happens.
                    onItemClickListener.itemAvatorClick(mData.get(position).getAuthor_name(), mData.get(position).getId());
                }
            });

        } else if (holder instanceof Item2ViewHolder) {

            ImageTools.setCircleImage(context, ((Item2ViewHolder) holder).icon, ImageTools.getImagePath(mData.get(position).getAuthor_image(), "avatars", "m"));

            ((Item2ViewHolder) holder).userName.setText(mData.get(position).getAuthor_name());
            String Item2Time = TimeTools.getTimeAgo(mData.get(position).getTime(), context);
            ((Item2ViewHolder) holder).time.setText(Item2Time);
            ((Item2ViewHolder) holder).userName.setTypeface(typeface);
            ((Item2ViewHolder) holder).time.setTypeface(typeface);

            getCommentText(mData.get(position).getMessage(), ((Item2ViewHolder) holder).commentText);

            ((Item2ViewHolder) holder).commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position along with the id so the caller can locate the
                    // entry.
                    onItemClickListener.itemClick(mData.get(position).getId(), position);
                }
            });

        }
    }

    /**
     * comment text
     *
     * @param mesage
     * @param textView
     */
    private void getCommentText(String mesage, TextView textView) {
        // The view is cleared first because a recycled holder still has its old text and the code
        // below only appends.
        textView.setTypeface(typeface);
        textView.setText("");
        // For example, "hi :smile: there" splits into "hi ", "smile" and " there". Each piece is
        // looked up wrapped in colons, so ":smile:" becomes an image if the emoji table has it,
        // and the other pieces are appended as plain text. Colons are never appended themselves,
        // so "a:b" is shown as "ab".
        if (mesage.contains(":")) {
            String[] strs = mesage.split(":");
            for (int i = 0; i < strs.length; i++) {
                // Pieces that StringTools.isNull flags are skipped entirely.
                if (!StringTools.isNull(strs[i])) {
                    Integer id = EmojiHelper.emojiIcon.get(":" + strs[i] + ":");
                    // A missing entry or a zero resource id falls back to plain text.
                    if (id != null && id != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                        SpannableString spannableString = new SpannableString(":" + strs[i] + ":");
                        ImageSpan imageSpan = new ImageSpan(context, bitmap);
                        // The span covers the whole colon-wrapped code, so the image is drawn in
                        // place of that text.
                        spannableString.setSpan(imageSpan, 0, (":" + strs[i] + ":").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(spannableString);
                    } else {
                        textView.append(strs[i]);
                    }
                }
            }
        } else
            textView.append(mesage);

    }

    @Override
    public int getItemViewType(int position) {
        // Tries the preference lookup again while no user has been loaded.
        if (userModel == null)
            userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        // Returns the second layout only when a user is loaded, the comment's author id is
        // non-null and that id equals the user's idu. Every other case, including a null author
        // id, gets the first layout.
        return userModel != null && mData.get(position).getAuthor_id() != null && mData.get(position).getAuthor_id().equals(userModel.getData().getIdu()) ? ITEM_TYPE.ITEM2.ordinal() : ITEM_TYPE.ITEM1.ordinal();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The ordinals of these constants serve as the view-type ints shared by getItemViewType and
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView time;
        TextView commentText;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.act_song_comment_list_item_one_icon);
            userName = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_one_name);
            time = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_one_time);
            commentText = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_one_text);
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView time;
        TextView commentText;

        public Item2ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.act_song_comment_list_item_two_icon);
            userName = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_two_name);
            time = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_two_time);
            commentText = (TextView) itemView.findViewById(R.id.act_song_comment_list_item_two_text);
        }
    }

    /**
     * Each callback receives values read from the bound entry at the moment of the tap.
     */
    public interface OnItemClickListener {
        void itemClick(String commentId, int position);

        void itemAvatorClick(String name, String userId);
    }

}
