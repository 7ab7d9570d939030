/*
 * Builds a two-row country calling-code picker. Row 0 shows one current country, and row 1 holds a
 * nested vertical RecyclerView that lists every entry of the supplied list through SubAdapter. A
 * tap on either row passes a CountryBean to the OnListSelectListener given to the constructor. The
 * current country starts as China with +86, and one asynchronous AMap location result may replace
 * it, after which notifyItemChanged(0) rebinds row 0. The outer adapter and SubAdapter share the
 * caller's list, the context and the typeface.
 */
package cn.dalvetor.music.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.data.Beans.CountryBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

public class AreaCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CountryBean> mAll;
    private Typeface typeface;
    /**
     * Row 0 shows this default until a location result replaces it.
     */
    private CountryBean nowCountryBean = new CountryBean("中国", "+86");

    private OnListSelectListener onListSelectListener;

    public AreaCodeAdapter(Context context, ArrayList<CountryBean> all, OnListSelectListener onListSelectListener) {
        this.mAll = all;
        this.context = context;
        this.onListSelectListener = onListSelectListener;
        // The location result reassigns nowCountryBean and rebinds row 0, so the row shows the
        // country that a click reports.
        initLocation();
        typeface = FontTools.getFont(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is chosen by the type from getItemViewType: position 0 gets the header
        // layout, and position 1 gets the layout that contains the nested list.
        return viewType == ITEM_TYPE.ITEM1.ordinal() ?
                new Item1ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_area_choice_item_one, parent, false))
                : new Item2ViewHolder(LayoutInflater.from(context).inflate(R.layout.act_area_choice_item_two, null, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Item1ViewHolder) {
            ((Item1ViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the latest located country is reported.
                    onListSelectListener.onSelect(nowCountryBean);
                }
            });
            // Fills the header from the current country and applies the shared typeface.
            if (nowCountryBean != null) {
                ((Item1ViewHolder) holder).name.setText(nowCountryBean.getName());
                ((Item1ViewHolder) holder).code.setText(nowCountryBean.getCode());
                ((Item1ViewHolder) holder).name.setTypeface(typeface);
                ((Item1ViewHolder) holder).code.setTypeface(typeface);
            }
        } else if (holder instanceof Item2ViewHolder) {
            ((Item2ViewHolder) holder).mAllList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ((Item2ViewHolder) holder).mAllList.setAdapter(new SubAdapter(mAll));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and because getItemCount is fixed at 2, position 1 is the
        // only other row.
        return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // There are always two rows, whatever the list size. An empty country list still gives the
        // header plus a row whose nested list is empty.
        return 2;
    }


    /**
     * item class
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView name;
        TextView code;

        public Item1ViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.act_area_choice_item_head);
            name = (TextView) itemView.findViewById(R.id.act_area_choice_item_text);
            code = (TextView) itemView.findViewById(R.id.act_area_choice_item_code);
        }
    }


    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mAllList;

        public Item2ViewHolder(View itemView) {
            super(itemView);

            mAllList = (RecyclerView) itemView.findViewById(R.id.act_area_all_list);
        }
    }

    /**
     * The ordinals of these constants are the view-type ints passed between getItemViewType and
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    public interface OnListSelectListener {
        void onSelect(CountryBean countryBean);
    }

    /**
     * nested list of all countries
     */
    class SubAdapter extends RecyclerView.Adapter<SubHolder> {
        /**
         * Holds this instance's own list of entries, filled once in the constructor. Entries added
         * to the caller's list later do not show up here.
         */
        private ArrayList<CountryBean> mData = new ArrayList<>();

        public SubAdapter(ArrayList<CountryBean> data) {
            // mData is already initialised, so this test only skips the copy when data is null,
            // which leaves an empty list.
            if (mData != null && data != null)
                mData.addAll(data);
        }

        @Override
        public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.act_area_choice_item_three, parent, false);
            SubHolder holder = new SubHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SubHolder holder, final int position) {
            holder.name.setText(mData.get(position).getName());
            holder.code.setText(mData.get(position).getCode());
            holder.name.setTypeface(typeface);
            holder.code.setTypeface(typeface);

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports the entry at this position in the outer list mAll. mData was
                    // copied from mAll in the same order when this SubAdapter was built.
                    onListSelectListener.onSelect(mAll.get(position));
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    class SubHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView code;
        View view;

        public SubHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.act_area_choice_item_list_name);
            code = (TextView) itemView.findViewById(R.id.act_area_choice_item_list_code);
            view = itemView.findViewById(R.id.act_area_choice_item);
        }
    }

    /**
     * Requests a single high-accuracy AMap fix. The listener runs later, so row 0 shows the
     * default until a result arrives.
     */
    protected void initLocation() {
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With once-only mode the client delivers one result instead of continuous updates.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result changes nothing and causes no rebind.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // A country other than China is matched by exact string equality against
                        // each entry's name. On a match, the entry's code is taken from the list
                        // and row 0 is refreshed. If no entry matches, the loop ends, the current
                        // value stays as it is, and the refresh below still runs.
                        if (!aMapLocation.getCountry().equals("中国")) {
                            for (int i = 0; i < mAll.size(); i++) {
                                if (mAll.get(i).getName().equals(aMapLocation.getCountry())) {
                                    nowCountryBean = new CountryBean(aMapLocation.getCountry(), mAll.get(i).getCode());
                                    notifyItemChanged(0);
                                    // Returning here skips the second notifyItemChanged(0) further
                                    // down.
                                    return;
                                }
                            }
                        } else
                            nowCountryBean = new CountryBean("中国", "+86");
                    } else {
                        // A result with a nonzero error code resets row 0 to China with +86.
                        nowCountryBean = new CountryBean("中国", "+86");
                    }
                    notifyItemChanged(0);
                }
            }
        });
        mLocationClient.startLocation();
    }

}
