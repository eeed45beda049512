/*
 * Lists skill services in a chat, with each row showing only the service icon. bindData keeps the
 * row's model and loads its icon. A tap on the row reports that model and the adapter position to
 * the selectItemListener inherited from CommonSelectAdapter. Unlike SkillServiceAdapter, it does
 * not check selectedPosition, so tapping the row that is already selected reports it again.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.common.image.BannerLoader;

/**
 * 聊天中技能服务项Adapter
 */
public class ChatSkillServiceAdapter extends CommonSelectAdapter<SkillServiceModel> {

    public ChatSkillServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(inflater.inflate(R.layout.chat_skill_service_item, parent, false));
    }

    class ServiceViewHolder extends BaseRecycleViewHolder<SkillServiceModel> implements View.OnClickListener {
        /**
         * Holds the last item bound to this holder so onClick can report it. It stays null until
         * bindData receives a non-null item.
         */
        private SkillServiceModel model;
        private SimpleDraweeView iconView;

        ServiceViewHolder(View itemView) {
            super(itemView);

            // Views are looked up and the click listener is attached only when a non-null view is
            // passed in.
            if (itemView != null) {
                bindViews();

                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            iconView = (SimpleDraweeView) findView(R.id.sdv_cover);
        }

        @Override
        public void bindData(SkillServiceModel itemModel, int position) {
            if (itemModel != null) {
                model = itemModel;

                // Loads the item's icon URL into the cover view with 36 as both the width and
                // height arguments.
                BannerLoader.loadBannerPicDp(model.icon, iconView, 0, 36, 36);
            }
        }

        @Override
        public void onClick(View v) {
            // Does nothing while no listener has been set on the adapter.
            if (selectItemListener != null) {
                selectItemListener.onItemSelected(model, getAdapterPosition());
            }
        }
    }
}
