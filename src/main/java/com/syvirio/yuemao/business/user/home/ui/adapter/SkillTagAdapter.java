/*
 * Binds a list of TagModel entries into label rows that show each tag's name. A null entry hides
 * its label. UserHomeAdapter's skill service rows use it as a horizontal tag strip and replace its
 * data on every bind.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.TagModel;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.List;

public class SkillTagAdapter extends BaseRecyclerAdapter {

    public SkillTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        List<TagModel> list = getData();
        // A null list, as set by UserHomeAdapter when a service has no tags, counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecycleViewHolder recycleViewHolder = (BaseRecycleViewHolder) holder;
        bindItem(recycleViewHolder, position);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.label_item, parent, false));
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        List<TagModel> list = getData();
        // The position comes from RecyclerView and stays below getItemCount, so get(position) is
        // in range whenever the list is non-empty.
        if (!CollectionUtils.isEmpty(list)) {
            holder.setData(list.get(position), position);
        }
    }

    /**
     * The holder is static and does not touch any adapter state; it binds only the TagModel it is
     * given.
     */
    static class LabelViewHolder extends BaseRecycleViewHolder<TagModel> implements View.OnClickListener {
        private TextView labelView;
        private TagModel tag;

        LabelViewHolder(View itemView) {
            super(itemView);

            if (itemView != null) {
                bindViews();
            }
        }

        private void bindViews() {
            labelView=(TextView) findView(R.id.txt_label);
        }

        @Override
        public void setData(TagModel item, int position) {
            tag=item;
            // labelView stays null if label_item has no txt_label view, in which case binding does
            // nothing.
            if (labelView != null) {
                // A null tag clears the text and hides the label, so a recycled row does not keep
                // the previous tag's name.
                if (tag == null) {
                    labelView.setText("");
                    labelView.setVisibility(View.GONE);
                } else {
                    labelView.setText(tag.tag_name);
                    labelView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
}
