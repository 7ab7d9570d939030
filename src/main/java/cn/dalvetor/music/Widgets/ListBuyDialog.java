/*
 * Shows a dialog that lists the title of each song-list entry passed in, and sends item taps
 * straight to the caller's listener. The constructor copies the entries into the dialog's own
 * list. onCreate then inflates the layout and builds an inline adapter over that copy, so the
 * views exist before fonts and the adapter are applied.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import java.util.ArrayList;

public class ListBuyDialog extends Dialog {
    private Context context;
    /**
     * Filled once in the constructor from the caller's entries, so the row count is fixed when the
     * dialog is built.
     */
    private ArrayList<SongListModel.DataBean> data = new ArrayList<>();
    private AdapterView.OnItemClickListener mClickListener;

    public ListBuyDialog(Context context, int themeResId, ArrayList<SongListModel.DataBean> datas, AdapterView.OnItemClickListener mClickListener){
        super(context,themeResId);
        this.context = context;
        data.clear();
        data.addAll(datas);
        this.mClickListener = mClickListener;
    }
    public ListBuyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_buy_layout);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById searches the inflated dialog
     * layout.
     */
    private void initView() {
        ListView list = findViewById(R.id.list_buy_list);
        TextView title = findViewById(R.id.list_buy_title);
        TextView content = findViewById(R.id.list_buy_content);
        title.setTypeface(FontTools.getFont(context));
        content.setTypeface(FontTools.getFont(context));
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = getLayoutInflater();
                // Rows are recycled: a row is inflated only when there is none to reuse. Title and
                // font are set on every call, so a reused row never keeps stale text.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dialog_list_buy_list_item, null);
                }
                TextView title = convertView.findViewById(R.id.dialog_list_buy_item_text);
                title.setText(data.get(position).getTitle());
                title.setTypeface(FontTools.getFont(context));
                return convertView;
            }
        });
        // The listener receives the adapter position, which is also the index into data because
        // getItemId returns the position.
        list.setOnItemClickListener(mClickListener);
    }
}
