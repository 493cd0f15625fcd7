package com.solvonex.albummanagement.corebase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. The list given to the constructor is used as is
 * (shared with the caller), or a new empty one when it is null; the item methods change it and
 * notify the view.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getAllItems() {
        return items;
    }

    public int getPosition(T item) {
        return items.indexOf(item);
    }

    public void addItem(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(List<T> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public T removeItem(int position) {
        T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void removeItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void updateItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the content of the adapter's list with data and redraws every row.
     */
    public void updateItems(List<T> data) {
        List<T> copy = new ArrayList<T>(data);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T data, int position);
    }
}
