/*
 * Shows service tags as fixed-width chips, four per row. bindData colors the text and the
 * background stroke by whether the tag's selected field is 1, or hides the chip for a null item.
 * Clicks on either the chip text or the row go to the same onClick, which reports the bound tag to
 * the selectItemListener inherited from CommonSelectAdapter.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.TagModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * 技能服务标签Adapter
 */
public class SkillServiceTagAdapter extends CommonSelectAdapter<TagModel> {

    public SkillServiceTagAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.skill_service_setting_tag_item, parent, false));
    }

    class LabelViewHolder extends BaseRecycleViewHolder<TagModel> implements View.OnClickListener {
        private TagModel tag;
        private TextView tagView;

        LabelViewHolder(View itemView) {
            super(itemView);

            if (itemView != null) {
                bindViews();

                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            tagView = (TextView) findView(R.id.txt_tag);
            // The text view gets its own listener as well as the row, so taps on the chip itself
            // also reach onClick.
            tagView.setOnClickListener(this);

            // 每行四个标签
            ViewGroup.LayoutParams params = tagView.getLayoutParams();
            // Width is (screen width minus 56dp) divided by 4, with integer truncation. For
            // example, a 1080px screen at density 3 gives 56dp = 168px and (1080 - 168) / 4 =
            // 228px.
            params.width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 56)) / 4;
            tagView.setLayoutParams(params);

        }

        @Override
        public void bindData(TagModel itemModel, int position) {
            if (tagView != null) {
                // A null item clears and hides the chip rather than binding it.
                if (itemModel == null) {
                    tagView.setText("");
                    tagView.setVisibility(View.GONE);
                } else {
                    tag = itemModel;

                    tagView.setText(tag.tag_name);
                    tagView.setVisibility(View.VISIBLE);

                    int textColor = getContext().getResources().getColor(R.color.inke_color_1006);
                    int strokeColor = getContext().getResources().getColor(R.color.inke_color_429);
                    // Only selected == 1 counts as selected; any other value keeps the unselected
                    // colors.
                    if (tag.selected == 1) {
                        textColor = getContext().getResources().getColor(R.color.inke_color_1);
                        strokeColor = getContext().getResources().getColor(R.color.inke_color_1);
                    }
                    tagView.setTextColor(textColor);

                    ((GradientDrawable)tagView.getBackground().mutate()).setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.dimens_dip_1), strokeColor);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks before any non-null item has been bound are ignored.
            if (selectItemListener != null && tag != null) {
                selectItemListener.onItemSelected(tag, getAdapterPosition());
            }
        }
    }
}
