package cn.dalvetor.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The alternate screens' list adapter of one row layout (CommonAdapter's older form). The screens
 * name the steps differently, so the listener has each name: when a row is made (the row, its
 * cached views, the holder), when it is shown (the holder, the position) and when a view that got
 * the holder as click listener is tapped.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    public interface OnItemBindListener {
        default void bindItemView(View parent, SparseArray<View> children, ViewHolder holder) { }

        default void onItemChildClick(View parent, SparseArray<View> children, ViewHolder holder) { }

        default void initViewHolder(View parent, SparseArray<View> children, ViewHolder holder) { }

        default void initItemViews(View parent, SparseArray<View> children, ViewHolder holder) { }

        default void bindItem(ViewHolder holder, int position) { }

        default void onBindHolder(ViewHolder holder, int position) { }

        default void bindItemView(ViewHolder holder, int position) { }

        default void onBindItem(ViewHolder holder, int position) { }

        default void onItemClick(View parent, View view, int position) { }

        default void onItemChildClick(View parent, View view, int position) { }
    }

    private final List<T> data;
    private final int layout;
    private final OnItemBindListener listener;

    public RecyclerAdapter(List<T> data, int layout, OnItemBindListener listener) {
        this.data = data;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(row, listener);
        listener.bindItemView(row, holder.views, holder);
        listener.onItemChildClick(row, holder.views, holder);
        listener.initViewHolder(row, holder.views, holder);
        listener.initItemViews(row, holder.views, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        listener.bindItem(holder, position);
        listener.onBindHolder(holder, position);
        listener.bindItemView(holder, position);
        listener.onBindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SparseArray<View> views = new SparseArray<>();
        private final OnItemBindListener listener;

        ViewHolder(View row, OnItemBindListener listener) {
            super(row);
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
                listener.onItemChildClick(itemView, v, position);
            }
        }
    }
}
