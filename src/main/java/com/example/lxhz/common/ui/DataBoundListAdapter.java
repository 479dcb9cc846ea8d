/*
 * Base RecyclerView adapter whose rows are data bindings. Subclasses create a binding for each row
 * and fill it from an item, while this class builds the holders, binds by position and counts the
 * items. The item list and the click listener are protected fields for subclasses to set; the base
 * never assigns either.
 */
package com.example.lxhz.common.ui;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.lxhz.common.box.BoxItemLickListener;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each row held by a data binding.
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding>
        extends RecyclerView.Adapter<DataBoundListAdapter.DataBoundViewHolder<V>> {

    protected List<T> items;
    protected BoxItemLickListener<T> mListener;

    @Override
    public DataBoundViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataBoundViewHolder<>(createBinding(parent));
    }

    @Override
    public void onBindViewHolder(DataBoundViewHolder<V> holder, int position) {
        // executePendingBindings applies the new values at once, so a recycled row is not drawn
        // with the previous item's data.
        bind(holder.binding, items.get(position), position);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown before items are set.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the items and redraws the list.
     */
    public abstract void notifyDataSetChanged(List<T> list);

    protected abstract V createBinding(ViewGroup parent);

    protected abstract void bind(V binding, T item, int position);

    public static class DataBoundViewHolder<V extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final V binding;

        DataBoundViewHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
