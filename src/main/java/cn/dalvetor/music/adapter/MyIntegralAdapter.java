/*
 * Lists integral info entries as rows of a single kind, each showing title, update time and amount
 * in the app font. The row count follows the data list, and each row binds the entry at its own
 * position.
 */
package cn.dalvetor.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.mvp.UserActivites.MyIntegralInfoModel;

import java.util.ArrayList;

public class MyIntegralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MyIntegralInfoModel.Data.DataBean> mData;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private int normalLayoutId;
    private Typeface typeface;

    /**
     * The caller's layout must contain the three integral_info_list ids read by Item2ViewHolder.
     */
    public MyIntegralAdapter(Activity context, ArrayList<MyIntegralInfoModel.Data.DataBean> mData, int normalLayoutId) {
        this.mData = mData;
        this.context = context;
        this.normalLayoutId = normalLayoutId;
        mLayoutInflater = LayoutInflater.from(context);
        // The font is loaded once and reused for every row bind.
        typeface= FontTools.getFont(context);
    }

    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row has the default type and uses this one
        // layout.
        return new MyIntegralAdapter.Item2ViewHolder(mLayoutInflater.inflate(normalLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // For a null entry no text or font is set, so a recycled holder keeps what its previous
         // row showed.
         MyIntegralInfoModel.Data.DataBean bean= mData.get(position);
            if(bean!= null){
                ((Item2ViewHolder) holder).name.setText(bean.getTitle());
                ((Item2ViewHolder) holder).time.setText(bean.getUpdated_at());
                ((Item2ViewHolder) holder).value.setText(bean.getAmount());
                ((Item2ViewHolder) holder).name.setTypeface(typeface);
                ((Item2ViewHolder) holder).time.setTypeface(typeface);
                ((Item2ViewHolder) holder).value.setTypeface(typeface);
            }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView value;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.integral_info_list_name);
            time = (TextView) itemView.findViewById(R.id.integral_info_list_time);
            value = (TextView) itemView.findViewById(R.id.integral_info_list_value);
        }
    }

}
