/*
 * Shows a dialog listing radio entries, each with a cover and a name, and reports the tapped entry
 * to an OnListClickListener. It reuses the song-list dialog layout and row layout. CommonAdapter
 * gets three callbacks: onBindView registers the row views and the click receiver, onShowItem
 * fills a row by position, and onItemClick maps the position back to an entry. Because the layout
 * is shared, the title is overwritten with a string resource.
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
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;

import java.util.ArrayList;
import java.util.List;

public class MyFmListDialog extends Dialog implements CommonAdapter.ICommonAdapter {
    private Context context;
    private CommonAdapter mAdapter;
    /**
     * Holds the dialog's own copy of the entries, and both onShowItem and onItemClick index it by
     * adapter position.
     */
    private ArrayList<FmOrderAllModel.Data.DataBean> mData = new ArrayList<>();
    private OnListClickListener mListClick;
    private View.OnClickListener onClickListener;

    public MyFmListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Accepts any List but copies its entries into the dialog's own ArrayList, so later changes to
     * the caller's list are not seen.
     */
    public MyFmListDialog(Context context, OnListClickListener listClickListener, int themeResId, List<FmOrderAllModel.Data.DataBean> data, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.onClickListener = onClickListener;
        mData.clear();
        mData.addAll(data);
        mListClick = listClickListener;
    }

    protected MyFmListDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        TextView title = (TextView) findViewById(R.id.dialog_list_title);
        // The layout is the one the song-list dialog uses, so the title is set here to a string
        // resource rather than left as inflated.
        title.setText(StringTools.getString(context,R.string.fm_publish_tip1));
        title.setTypeface(FontTools.getFont(context));
        // The create-new view uses the caller's plain click listener, not the row listener.
        create.setOnClickListener(onClickListener);
        RecyclerView list = (RecyclerView) findViewById(R.id.home_fg_find_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.dialog_song_list_icon, rootView.findViewById(R.id.dialog_song_list_icon));
        views.put(R.id.dialog_song_list_name, rootView.findViewById(R.id.dialog_song_list_name));
        views.put(R.id.dialog_song_list_num, rootView.findViewById(R.id.dialog_song_list_num));
        // The holder is the row's click listener, and onItemClick receives the position it
        // reports.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder viewHolder, int position) {
        ImageView icon = (ImageView) viewHolder.getView(R.id.dialog_song_list_icon);
        TextView name = (TextView) viewHolder.getView(R.id.dialog_song_list_name);
        // Uses the same path builder as song lists, but with the "radio" kind instead of
        // "playlist".
        ImageTools.setImage(context, icon, ImageTools.getImagePath(mData.get(position).getImage(), "radio", "m"));
        name.setText(mData.get(position).getName());
        name.setTypeface(FontTools.getFont(context));
        // The count view is hidden with INVISIBLE rather than GONE, so it still takes its space
        // and rows keep the same shape as in the song-list dialog.
        viewHolder.getView(R.id.dialog_song_list_num).setVisibility(View.INVISIBLE);

    }

    @Override
    public void onItemClick(View view, View v, int item) {
        // item indexes mData, so the listener gets the entry shown in the tapped row.
        mListClick.listClick(mData.get(item));
    }

    public interface OnListClickListener {
        void listClick(FmOrderAllModel.Data.DataBean data);
    }

}
