/*
 * Shows the price options for a skill service as chips, each with a price whose leading digits are
 * enlarged and a unit. bindData picks one of three looks: selected when is_default is 1,
 * unavailable when status is 0, otherwise plain white. onClick reports a chip to
 * selectItemListener only when it is not already the default and its status is exactly 1.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.ui.adapter.CommonSelectAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.ResourceUtils;

/**
 * 技能服务价格Adapter
 */
public class SkillServicePriceAdapter extends CommonSelectAdapter<SkillServiceModel.PriceConfigModel> {

    public SkillServicePriceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(inflater.inflate(R.layout.skill_service_setting_price_item, parent, false));
    }

    class PriceViewHolder extends BaseRecycleViewHolder<SkillServiceModel.PriceConfigModel> implements View.OnClickListener {
        private View rootView;
        private TextView priceView;
        private TextView unitView;
        /**
         * Holds the last option bound to this holder. onClick checks it for null before reporting.
         */
        private SkillServiceModel.PriceConfigModel priceConfig;

        PriceViewHolder(View itemView) {
            super(itemView);

            if (itemView != null) {
                bindViews();

                itemView.setOnClickListener(this);
            }
        }

        private void bindViews() {
            priceView = (TextView) findView(R.id.txt_price);
            unitView = (TextView) findView(R.id.txt_price_unit);
            rootView = findView(R.id.rly_price_view);
        }

        @Override
        public void bindData(SkillServiceModel.PriceConfigModel itemModel, int position) {
            if (itemModel != null) {
                this.priceConfig = itemModel;

                // These are the plain-option colors, used unless a branch below replaces them.
                int textColor = ResourceUtils.getResources().getColor(R.color.inke_color_1006);
                int rootViewResId = R.drawable.skill_service_price_bg_white;

                // is_default is checked first, so a default option with status 0 is still drawn as
                // selected.
                if (this.priceConfig.is_default == 1) {
                    // 选中
                    textColor = ResourceUtils.getResources().getColor(R.color.inke_color_12);
                    rootViewResId = R.drawable.skill_service_price_bg_select;
                } else if (this.priceConfig.status == 0) {
                    // 不可选
                    textColor = ResourceUtils.getResources().getColor(R.color.inke_color_1016);
                    rootViewResId = R.drawable.skill_service_price_bg_unavailable;
                }

                rootView.setBackgroundResource(rootViewResId);
                unitView.setTextColor(textColor);
                priceView.setTextColor(textColor);
                unitView.setText(this.priceConfig.price_unit);

                // Uses the same template as order amounts. The 16sp span covers
                // String.valueOf(price) characters from the start; for example, a price that
                // prints as "30" enlarges the first two characters.
                String priceValueText = ResourceUtils.getString(R.string.skill_order_list_amount, itemModel.price);
                int priceValueLength = String.valueOf(itemModel.price).length();
                SpannableStringBuilder priceValueBuilder = new SpannableStringBuilder(priceValueText);
                priceValueBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 16)), 0, priceValueLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(priceValueBuilder);
            }
        }

        @Override
        public void onClick(View v) {
            // Status values other than 0 and 1 are drawn as plain but cannot be selected, and the
            // already-default option is never reported again.
            if (selectItemListener != null && priceConfig != null && priceConfig.is_default != 1 && priceConfig.status == 1) {
                selectItemListener.onItemSelected(priceConfig, getAdapterPosition());
            }
        }
    }
}
