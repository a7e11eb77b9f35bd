/*
 * Generic RecyclerView adapter that keeps its own copy of the rows and leaves view creation and
 * binding to subclasses. Each bind receives the row object at that position. Every row reports the
 * one view type given at construction.
 */
package com.privevel.websocketim.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存条目，子类只建行和绑定行。viewType 为条目的行类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    private final int viewType;
    /**
     * setData copies into this list, so later changes to the caller's list are not seen until
     * setData is called again.
     */
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int viewType) {
        mInflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    /** 换成这些条目 */
    public void setData(List<T> data) {
        items.clear();
        // A null argument leaves the adapter empty.
        if (data != null) {
            items.addAll(data);
        }
        // The whole list is redrawn, because no per-item diff is computed.
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindDefaultViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same for every position, so onCreateViewHolder always receives the
        // constructor's viewType.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
