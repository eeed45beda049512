/*
 * Adapter whose items are ListItemModel entries. getItemViewType returns each model's type,
 * createHolder maps that type to a holder, and onBindViewHolder hands the model's data payload to
 * that holder.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;

import java.util.List;

public class InkeBaseRecyclerAdapter extends BaseRecyclerAdapter {


    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup vg, int type) {
        return null;
    }

    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindItem(BaseRecycleViewHolder viewHolder, int position) {
        // The raw base type lets getItems be read as a List of ListItemModel; an empty list or a
        // position past the end binds nothing.
        List<ListItemModel> data = getItems();
        if (data == null || data.size() == 0 || position > data.size() - 1)
            return;
        ListItemModel item = data.get(position);
        if (item != null) {
            // Only the payload is passed, not the model, so a holder never sees the type.
            viewHolder.bindData(item.getData(), position);

        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        List<ListItemModel> data = getItems();
        // A null list, an out-of-range position and a null entry all yield type 0.
        if (data == null || data.size() == 0 || position > data.size() - 1)
            return viewType;
        ListItemModel item = data.get(position);
        if (item != null) {
            viewType = item.getViewType();
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }
}
