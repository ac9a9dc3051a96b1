/*
 * Base RecyclerView adapter that keeps a list of items and inflates row views through a subclass
 * binding. On each bind it builds a fresh binding from the row view and hands it, with the item
 * and position, to bindItem. Row clicks are wired only when a subclass calls bindItemClick.
 */
package com.melvitix.tools.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapterBNELKNVKL20240403<B extends ViewBinding, T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> items;
    public Context context;

    /**
     * Bit 2 of flags gives a new empty list in place of the list argument; without it, items is
     * the list passed.
     */
    public BaseRecyclerViewAdapterBNELKNVKL20240403(Context context, List list, int flags) {
        // 标志位 2 表示使用新的空列表
        this.items = (flags & 2) != 0 ? new ArrayList<T>() : (List<T>) list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Clears before copying, so the argument must not be this adapter's own items list, or the
     * list ends up empty.
     */
    public void setItems(List<? extends T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * When null, clicks on rows wired by bindItemClick do nothing.
     */
    public OnItemClickListener<B, T> onItemClickListener;

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> items) {
        // The old size is where the insert starts: with 3 items, adding 2 gives
        // notifyItemRangeInserted(3, 2).
        int position = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * 创建ViewBinding
     */
    public abstract B inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToParent is false because RecyclerView attaches the row itself; only the root is
        // kept.
        B binding = inflateBinding(inflater, parent, false);
        return new BaseViewHolder(binding.getRoot());
    }

    /**
     * 初始化载入的View的数据
     */
    public abstract void bindItem(B binding, T item, int position);

    public abstract B createBinding(View itemView);

    public final void bindItemClick(View itemView, B binding, T item, int position) {
        // The listener is read at click time, so setting onItemClickListener later still takes
        // effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener<B, T> callback = onItemClickListener;
                if (callback != null) {
                    callback.onItemClick(v, binding, item, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        View itemView = holder.itemView;
        // createBinding rebuilds the binding from the recycled row view, because the one made in
        // onCreateViewHolder is not stored.
        B binding = createBinding(itemView);
        bindItem(binding, items.get(position), position);

    }

    public interface OnItemClickListener<B, T> {
        void onItemClick(View view, B binding, T item, int position);
    }
}
