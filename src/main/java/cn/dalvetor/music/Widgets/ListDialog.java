/*
 * Shows a dialog listing the user's song lists, each row with a cover image, name and track count,
 * plus a separate create-new entry. Row work is handed to the shared CommonAdapter through three
 * callbacks. onBindView registers each row's child views and makes the holder the click receiver,
 * onShowItem fills those views for a position, and onItemClick maps the tapped position back to an
 * entry for the OnListClickListener. Entries are copied at construction, and the views are built
 * in onCreate.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;

import java.util.ArrayList;

public class ListDialog extends Dialog implements CommonAdapter.ICommonAdapter {
    private Context context;
    private CommonAdapter mAdapter;
    /**
     * Snapshot of the list given to the constructor: later changes to the caller's list do not
     * reach the dialog.
     */
    private ArrayList<UserSongModel.Data.DataBean> mData = new ArrayList<>();
    private OnListClickListener mListClick;
    private View.OnClickListener onClickListener;

    public ListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ListDialog(Context context, OnListClickListener listClickListener, int themeResId, ArrayList<UserSongModel.Data.DataBean> data, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.onClickListener = onClickListener;
        mData.clear();
        mData.addAll(data);
        mListClick = listClickListener;
    }

    protected ListDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_song_list);
        initView();
    }

    private void initView() {
        mAdapter = new CommonAdapter(mData, R.layout.dialog_song_list_item, this);
        View create = findViewById(R.id.dialog_create_new_list);
        // The create-new view gets the caller's plain click listener, which is separate from the
        // row listener, so the caller decides what creating a list does.
        create.setOnClickListener(onClickListener);
        RecyclerView list = (RecyclerView) findViewById(R.id.home_fg_find_list);
        TextView title = (TextView) findViewById(R.id.dialog_list_title);
        title.setTypeface(FontTools.getFont(context));
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // The ids used as keys here are the same ids onShowItem passes to viewHolder.getView, so
        // the two methods must change together.
        views.put(R.id.dialog_song_list_icon, rootView.findViewById(R.id.dialog_song_list_icon));
        views.put(R.id.dialog_song_list_name, rootView.findViewById(R.id.dialog_song_list_name));
        views.put(R.id.dialog_song_list_num, rootView.findViewById(R.id.dialog_song_list_num));
        // The holder itself is the row's click listener, and onItemClick receives the position it
        // reports.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder viewHolder, int position) {
        ImageView icon = (ImageView) viewHolder.getView(R.id.dialog_song_list_icon);
        TextView name = (TextView) viewHolder.getView(R.id.dialog_song_list_name);
        TextView num = (TextView) viewHolder.getView(R.id.dialog_song_list_num);
        // The path is built from the entry's image with the "playlist" kind and "m" size.
        ImageTools.setImage(context, icon, ImageTools.getImagePath(mData.get(position).getImage(), "playlist", "m"));
        name.setText(mData.get(position).getName());
        // The count is shown as music_count with a fixed suffix, so 12 is shown as "12" followed
        // by that suffix.
        num.setText(mData.get(position).getMusic_count() + "首");
        name.setTypeface(FontTools.getFont(context));
        num.setTypeface(FontTools.getFont(context));

    }

    @Override
    public void onItemClick(View view, View v, int item) {
        // item indexes mData, so the listener gets the entry shown in the tapped row.
        mListClick.listClick(mData.get(item));
    }

    public interface OnListClickListener {
        void listClick(UserSongModel.Data.DataBean data);
    }

}
