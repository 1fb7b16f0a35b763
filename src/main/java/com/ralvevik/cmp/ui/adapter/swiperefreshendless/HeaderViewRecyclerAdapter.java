/*
 * Wraps another RecyclerView adapter and passes view creation, binding, view types and item count
 * straight through to it, so the list shows exactly the wrapped adapter's rows.
 */
package com.ralvevik.cmp.ui.adapter.swiperefreshendless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装列表的 Adapter，列表刷新时通知它（数据和行都来自被包装的 Adapter）
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every call is delegated to this adapter and positions are not shifted, so position n here is
     * position n in the wrapped adapter.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    /**
     * The unchecked assignment lets a raw Adapter be stored as Adapter<ViewHolder>; holders it
     * creates are handed back to it unchanged.
     */
    @SuppressWarnings("unchecked")
    public HeaderViewRecyclerAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.wrapped = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }
}
