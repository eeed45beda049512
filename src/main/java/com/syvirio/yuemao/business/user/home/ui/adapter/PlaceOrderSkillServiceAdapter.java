/*
 * Lists SkillServiceModel entries as selectable rows showing an icon, the skill name and a price
 * line. Rows are highlighted from the shared selectedPosition. Tapping a row that is not already
 * selected reports the model and position to the listener, which is left to update the selection
 * and refresh the adapter.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.common.util.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.common.image.BannerLoader;

public class PlaceOrderSkillServiceAdapter extends CommonSelectAdapter<SkillServiceModel> {

    public PlaceOrderSkillServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.place_order_skillservice_item, parent, false);

        return new SkillServiceViewHolder(itemView);
    }

    class SkillServiceViewHolder extends BaseRecycleViewHolder<SkillServiceModel> implements View.OnClickListener {
        private View layRoot;
        private SimpleDraweeView iconView;
        private TextView skillNameView;
        private TextView priceView;
        /**
         * Holds the bound model so onClick can pass it back.
         */
        private SkillServiceModel skillService;

        SkillServiceViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                bindViews();
                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            iconView=(SimpleDraweeView) findView(R.id.sdv_icon);
            skillNameView=(TextView) findView(R.id.txt_skill_name);
            priceView=(TextView) findView(R.id.txt_price);
            layRoot=findView(R.id.lay_root);
        }

        @Override
        public void setData(SkillServiceModel item, int index) {
            if (item != null) {
                this.skillService=item;
                // Loads the icon through BannerLoader with arguments 0, 46, 46.
                BannerLoader.loadBannerPicDp(skillService.icon, iconView, 0, 46, 46);
                skillNameView.setText(skillService.skill_name);
                // If formatPrice returns "30" and price_unit is "hour", the row shows "30元/hour".
                String priceDesc = AppUtil.formatPrice(item.price) + "元/" + item.price_unit;
                priceView.setText(priceDesc);

                // Only the background changes with selection; the text colors stay the same.
                int resId = selectedPosition == getAdapterPosition() ? R.drawable.skillservice_shape_circle_p : R.drawable.skillservice_shape_circle;
                layRoot.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
            }
        }

        @Override
        public void onClick(View view) {
            // Taps on the selected row are ignored. When nothing is selected (-1), a holder whose
            // position is RecyclerView.NO_POSITION (also -1) is ignored as well.
            if (selectItemListener != null && selectedPosition != getAdapterPosition()) {
                selectItemListener.onItemSelected(skillService, getAdapterPosition());
            }
        }
    }
}
