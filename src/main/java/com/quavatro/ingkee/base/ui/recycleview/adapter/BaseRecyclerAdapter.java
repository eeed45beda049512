/*
 * Abstract RecyclerView adapter over a list of FT items. onCreateViewHolder routes through
 * createHolder, which builds the loading-more row for the reserved type Integer.MAX_VALUE, asks
 * the subclass's onCreateHolder for every other type, and then attaches the shared click
 * listener. Subclasses supply the view types and the binding.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * recycle的adapter
 */
public abstract class BaseRecyclerAdapter<FT> extends RecyclerView.Adapter {

    /**
     * 列表个数变化监听
     */
    public interface OnListSizeChangedListener {
    }

    protected LayoutInflater inflater;
    protected LayoutInflater layoutInflater;
    //item 数据集
    protected List<FT> items = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    private OnListSizeChangedListener listSizeListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置item点击
     *
     * @param itemClickListener
     */
    public void setOnItemClick(OnItemClickListener itemClickListener) {
        // Holders pick up the listener only when they are created, so set it before the list is
        // first laid out; holders built earlier keep none.
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据集
     *
     * @param items 数据集
     */
    public void setItems(List<FT> items) {
        // Only the reference is stored and observers are not notified, so callers must call a
        // notify method afterwards; the caller's list is shared, not copied.
        this.items = items;
    }

    /**
     * 获取数据集
     *
     * @return
     */
    public List<FT> getItems() {
        return this.items;
    }

    public void setData(List<FT> items) {
        setItems(items);
    }

    public List<FT> getData() {
        return getItems();
    }

    /**
     * 创建item布局view
     *
     * @param type item布局type
     * @return
     */
    public abstract BaseRecycleViewHolder onCreateHolder(ViewGroup vg, int type);

    /**
     * 创建item布局holder
     *
     * @param vg   parent
     * @param type item 布局type
     *             type == Integer.Max 默认加载更多
     * @return
     */
    public BaseRecycleViewHolder createHolder(ViewGroup vg, int type) {

        BaseRecycleViewHolder holder = null;
        // 默认加载更多
        if (type == Integer.MAX_VALUE) {
            // Inflating against vg with attachToRoot false gives the row the parent's layout
            // params and leaves attaching the view to RecyclerView.
            View view = inflater.inflate(R.layout.common_loading_more, vg, false);
            holder = new LoadingMoreHolderRecycle(view);
        } else {
            holder = onCreateHolder(vg, type);
        }

        // 为ViewHolder设置监听器
        if (itemClickListener != null) {
            holder.setOnItemClickListener(itemClickListener);
        }

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * 监听数据集变化
     *
     * @param listener
     */
    public void setOnListSizeChangedListener(OnListSizeChangedListener listener) {
        this.listSizeListener = listener;
    }
}
