/*
 * Shows a balance screen as one list. Position 0 is a header card with the total and the withdraw
 * and recharge buttons, and every later position is a transaction row that reads the data list at
 * that same index. getItemViewType picks the kind from the position alone, onCreateViewHolder
 * inflates the matching layout id given to the constructor, and onBindViewHolder fills the holder.
 * The total text and the click listener are fixed at construction, so showing a new total means
 * building a new adapter.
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
import cn.dalvetor.music.mvp.UserActivites.MyBalanceInfoModel;

import java.util.ArrayList;

public class MyBanlanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount is the size of this list, and the header position counts toward it. A null or
     * empty list therefore gives zero positions, so the header is not shown either.
     */
    private ArrayList<MyBalanceInfoModel.Data.DataBean> mData;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private String totalVlaue;
    private int headLayoutId;
    private int normalLayoutId;
    private View.OnClickListener mListener;
    private Typeface typeface;
    /**
     * One listener is set on both header buttons, so it has to tell them apart by the view it
     * receives, for example by its id.
     */
    public MyBanlanceAdapter(Activity context, ArrayList<MyBalanceInfoModel.Data.DataBean> mData, int headLayoutId, int normalLayoutId, String totalVlaue, View.OnClickListener mListener) {
        this.mData = mData;
        this.context = context;
        this.headLayoutId = headLayoutId;
        this.normalLayoutId = normalLayoutId;
        mLayoutInflater = LayoutInflater.from(context);
        this.totalVlaue = totalVlaue;
        this.mListener = mListener;
        // The font is loaded once here and reused on every header bind.
        typeface= FontTools.getFont(context);
    }

    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are enum ordinals: 0 (ITEM1) inflates headLayoutId and any other value
        // inflates normalLayoutId. Passing the parent with false applies its layout params without
        // attaching the view.
        return viewType == ITEM_TYPE.ITEM1.ordinal() ? new MyBanlanceAdapter.Item1ViewHolder(mLayoutInflater.inflate(headLayoutId, parent, false)) : new MyBanlanceAdapter.Item2ViewHolder(mLayoutInflater.inflate(normalLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            ((Item1ViewHolder) holder).totalVlue.setText(totalVlaue);
            ((Item1ViewHolder) holder).withDraw.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).recharge.setOnClickListener(mListener);
            ((Item1ViewHolder) holder).withDraw.setTypeface(typeface);
            ((Item1ViewHolder) holder).recharge.setTypeface(typeface);
            ((Item1ViewHolder) holder).title.setTypeface(typeface);
        } else if (holder instanceof Item2ViewHolder) {
            // For a null entry nothing is set, so a recycled holder keeps the text of the row it
            // showed before.
            MyBalanceInfoModel.Data.DataBean bean= mData.get(position);
            if(bean!= null){
                ((Item2ViewHolder) holder).name.setText(bean.getTitle());
                ((Item2ViewHolder) holder).time.setText(bean.getPaid_at());
                ((Item2ViewHolder) holder).value.setText(bean.getAmount());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives ordinal 0 (header), and positions 1, 2 and so on give
        // ordinal 1 (row).
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView value;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            // The layout passed as normalLayoutId must contain these three ids, or the fields stay
            // null and binding throws.
            name = (TextView) itemView.findViewById(R.id.integral_info_list_name);
            time = (TextView) itemView.findViewById(R.id.integral_info_list_time);
            value = (TextView) itemView.findViewById(R.id.integral_info_list_value);
        }
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        TextView totalVlue;
        TextView title;
        TextView recharge;
        TextView withDraw;
        public Item1ViewHolder(View itemView) {
            super(itemView);
            // headLayoutId must supply these four ids, because the bind sets text, listeners and
            // fonts on all of them.
            totalVlue = itemView.findViewById(R.id.act_my_integral_value);
            withDraw = itemView.findViewById(R.id.act_my_balance_withdraw);
            recharge= itemView.findViewById(R.id.act_my_balance_recharge);
            title= itemView.findViewById(R.id.act_my_integral_title);
        }
    }
}
