/*
 * Base class for RecyclerView adapters whose rows can be single-selected. It stores the selected
 * index and a listener, and it counts and binds rows from the base adapter's data list. Subclasses
 * create the holders; their holders read selectedPosition while binding and call
 * selectItemListener on click.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.List;

public abstract class CommonSelectAdapter<FT> extends BaseRecyclerAdapter {
    /**
     * -1 means no selection, because RecyclerView never binds a row at that position.
     */
    protected int selectedPosition = -1;
    protected SelectItemListener selectItemListener;

    /**
     * This only stores the index and refreshes no rows. The caller must notify the adapter before
     * the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public CommonSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        List<FT> list = getData();
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecycleViewHolder recycleViewHolder = (BaseRecycleViewHolder) holder;
        bindItem(recycleViewHolder, position);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<FT> list = getData();
        // Rows are bound only when the list has items, so RecyclerView's position always falls
        // inside it.
        if (!CollectionUtils.isEmpty(list)) {
            holder.setData(list.get(position), position);
        }
    }

    public interface SelectItemListener<FT> {
        void onItemSelected(FT item, int position);
    }
}
