/*
 * Base holder that binds data through a pair of hooks and gives shortcuts to its item view's
 * children, context and clicks.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的ViewHolder基类。bindData与setData是同一绑定的两个名字，
 * 子类重写其中一个即可，另一个会转到它。
 */
public abstract class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A subclass must override at least one of the pair; otherwise each calls the other until the
     * stack overflows.
     */
    public void bindData(T data, int position) {
        setData(data, position);
    }

    public void setData(T data, int position) {
        bindData(data, position);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it follows later moves; it can be
                // NO_POSITION while adapter updates are pending.
                listener.onItemClick(view, BaseRecycleViewHolder.this, getAdapterPosition());
            }
        });
    }
}
