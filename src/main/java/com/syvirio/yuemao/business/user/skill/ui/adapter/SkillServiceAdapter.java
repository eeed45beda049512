/*
 * Lists the skills on the settings page, with each row showing the skill icon, the skill name and
 * a status message whose text color depends on the skill's status. bindData keeps the row's model
 * for onClick. onClick reports a tap to the selectItemListener inherited from CommonSelectAdapter
 * only when the tapped row is not already at selectedPosition, so reselecting the current row is
 * ignored.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.image.BannerLoader;

public class SkillServiceAdapter extends CommonSelectAdapter<SkillServiceModel> {
    public SkillServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SkillServiceViewHolder(inflater.inflate(R.layout.skill_setting_service_item, parent, false));
    }

    class SkillServiceViewHolder extends BaseRecycleViewHolder<SkillServiceModel> implements View.OnClickListener {
        /**
         * Holds the last item bound to this holder. It stays null until bindData receives a
         * non-null item.
         */
        private SkillServiceModel model;
        private SimpleDraweeView iconView;
        private TextView skillNameView;
        private TextView statusMsgView;

        SkillServiceViewHolder(View itemView) {
            super(itemView);

            // Views are looked up and the click listener is attached only when a non-null view is
            // passed in.
            if (itemView != null) {
                bindViews();

                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            iconView = (SimpleDraweeView) findView(R.id.sdv_icon);
            skillNameView = (TextView) findView(R.id.txt_skill_name);
            statusMsgView = (TextView) findView(R.id.txt_status_msg);
        }

        @Override
        public void bindData(SkillServiceModel itemModel, int position) {
            if (itemModel != null) {
                model = itemModel;

                // Loads the icon URL with 46 as both the width and height arguments.
                BannerLoader.loadBannerPicDp(model.icon, iconView, 0, 46, 46);
                skillNameView.setText(model.skill_name);

                statusMsgView.setText(model.status_msg);

                // A status of 100 colors the message inke_color_1, and a status other than 100
                // ends in the final branch with inke_color_1006.
                if (model.status == 100) {
                    statusMsgView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_1));
                } else if (model.status == 100) {
                    statusMsgView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_1014));
                } else {
                    statusMsgView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_1006));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // For example, with selectedPosition at 2, tapping row 2 is ignored and tapping row 3
            // reports that row's model and position 3.
            if (selectItemListener != null && selectedPosition != getAdapterPosition()) {
                selectItemListener.onItemSelected(model, getAdapterPosition());
            }
        }
    }
}
