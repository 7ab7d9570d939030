package cn.dalvetor.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter of one row layout: the screen caches the row's views in onBindView, fills them in
 * onShowItem, and gets onItemClick for every view that it gave the holder as click listener.
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {

    public interface ICommonAdapter {
        void onBindView(View rootView, SparseArray<View> views, ViewHolder viewHolder);

        void onShowItem(ViewHolder holder, int position);

        void onItemClick(View rootView, View v, int item);
    }

    private final List<T> mData;
    private final int layout;
    private final ICommonAdapter listener;
    private boolean recycle = true;

    public CommonAdapter(List<T> data, int layout, ICommonAdapter listener) {
        this.mData = data;
        this.layout = layout;
        this.listener = listener;
    }

    /** false: rows are not recycled (nested lists keep their own adapters). */
    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(root, listener);
        listener.onBindView(root, holder.views, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setIsRecyclable(recycle);
        listener.onShowItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SparseArray<View> views = new SparseArray<>();
        private final ICommonAdapter listener;

        ViewHolder(View itemView, ICommonAdapter listener) {
            super(itemView);
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(itemView, v, position);
            }
        }
    }
}
