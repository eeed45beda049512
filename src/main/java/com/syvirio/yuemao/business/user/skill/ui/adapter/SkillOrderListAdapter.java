/*
 * Binds skill orders into list rows and routes the one action button on each row. bindData fills
 * the row from the order (user_info portrait and nick, order number, creation time, skill name
 * with count, amount, countdown text). It then uses tabType and order_status to choose the
 * button's label, background and a string tag. onClick reads that tag back to pick the action:
 * open appeal handling, hand the order to OnPaymentListener, ask the presenter to set status 3, or
 * confirm and then set status 4. tabType and the presenter are fixed at construction, and the
 * payment listener is set afterwards.
 */
package com.syvirio.yuemao.business.user.skill.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.presenter.SkillOrderPresenter;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.mechanism.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;

public class SkillOrderListAdapter extends InkeBaseRecyclerAdapter {
    /**
     * bindData compares this only with 0 and 1. Tab 0 can show the pay and complete buttons, and
     * tab 1 the confirm and handle-appeal buttons. Any other value only ever shows the status
     * description.
     */
    private int tabType = 0;

    /**
     * May stay null, in which case a "pay" click does nothing.
     */
    OnPaymentListener paymentListener;

    /**
     * Called without a null check by the confirm and complete actions, so it must be non-null
     * whenever rows can show those buttons.
     */
    SkillOrderPresenter presenter;

    public interface OnPaymentListener {
        void onPayment(SkillOrderModel order);
    }

    public SkillOrderListAdapter(Context context, int tabType, SkillOrderPresenter presenter) {
        super(context);

        this.tabType = tabType;
        this.presenter = presenter;
    }

    /**
     * Holders read the field when clicked, so it can be set after rows are already bound.
     */
    public void setOnPaymentListenter(OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int type) {
        BaseRecycleViewHolder returnValue = null;

        // Only view types Integer.MAX_VALUE (the loading-more footer) and 0 (an order row) are
        // matched. Any other type leaves returnValue null.
        switch (type) {
            case Integer.MAX_VALUE:
                View loadMoreView = inflater.inflate(R.layout.common_loading_more, parent, false);
                returnValue = new LoadingMoreHolderRecycle(loadMoreView);
                break;
            case 0:
                View itemView = inflater.inflate(R.layout.skill_order_list_item, parent, false);
                returnValue = new SkillOrderViewHolder(itemView);
                break;
        }

        return returnValue;
    }

    public class SkillOrderViewHolder extends BaseRecycleViewHolder<SkillOrderModel> implements View.OnClickListener {
        private SkillOrderModel order;
        /**
         * These initializers run after super(itemView) and before the constructor body. That way
         * findView can search the item view, and commitButton already exists when its listener is
         * attached.
         */
        SimpleDraweeView portraitView = (SimpleDraweeView) findView(R.id.user_portrait);
        TextView orderIdView = (TextView) findView(R.id.txt_order_id);
        TextView createTimeView = (TextView) findView(R.id.txt_create_time);
        TextView userNameView = (TextView) findView(R.id.txt_user_name);
        TextView skillNameView = (TextView) findView(R.id.txt_skill_name);
        TextView amountView = (TextView) findView(R.id.txt_amount);
        TextView countDownView = (TextView) findView(R.id.txt_count_down_desc);
        TextView statusDescView = (TextView) findView(R.id.txt_order_status_desc);
        Button commitButton = (Button) findView(R.id.btn_commit);


        public SkillOrderViewHolder(View itemView) {
            super(itemView);

            commitButton.setOnClickListener(this);
        }

        @Override
        public void bindData(SkillOrderModel order, int position) {
            // A null order leaves the holder showing whatever it was bound to before.
            if (order != null) {
                this.order = order;

                // Every text, button and tag update sits inside this check. If user_info is null,
                // the recycled row keeps the previous order's contents and tag.
                if (this.order.user_info != null) {
                    BannerLoader.loadBannerPicDp(this.order.user_info.portrait, portraitView, 0, 64, 64);
                    userNameView.setText(this.order.user_info.nick);
                    orderIdView.setText(ResourceUtils.getString(R.string.skill_order_list_order_id, this.order.order_no));
                    createTimeView.setText(this.order.create_time);

                    skillNameView.setText(ResourceUtils.getString(R.string.skill_order_list_skill_name, this.order.skill_name, this.order.num));

                    // The enlarged span covers only the first amountValue.length() characters,
                    // which relies on the string resource putting the amount first. For example,
                    // if formatPrice returns a 5-character value, characters 0 to 4 are drawn at
                    // 17sp and the rest keep the view's size.
                    String amountValue = AppUtil.formatPrice(this.order.amount);
                    String amountText = ResourceUtils.getString(R.string.skill_order_list_amount, amountValue);
                    SpannableStringBuilder amountBuilder = new SpannableStringBuilder(amountText);
                    int amountLength = amountValue.length();
                    amountBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 17)), 0, amountLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amountView.setText(amountBuilder);

                    countDownView.setText(this.order.count_down_desc);

                    // Both views are hidden first because holders are recycled. Without this, a
                    // button or description from a previously bound order would stay visible.
                    statusDescView.setVisibility(View.GONE);
                    commitButton.setVisibility(View.GONE);

                    // The first matching pair of tabType and status wins. If none matches, the
                    // status description is shown only when it is non-empty; otherwise the row
                    // shows neither button nor description.
                    if (tabType == 0 && order.order_status == 2000) {
                        // 显示 支付 按钮
                        commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_pay));
                        commitButton.setBackgroundResource(R.drawable.inke_round_1014_50);
                        // The tag string is what onClick matches on, so the values set here and
                        // the values checked there must stay in step.
                        commitButton.setTag("pay");
                        commitButton.setVisibility(View.VISIBLE);
                    } else if (tabType == 0 && order.order_status == 2021) {
                        // 显示 完成订单 按钮
                        commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_complete_order));
                        commitButton.setBackgroundResource(R.drawable.inke_round_1_50);
                        // The tag "4" routes through the confirmation dialog, which then requests
                        // status 4.
                        commitButton.setTag("4");
                        commitButton.setVisibility(View.VISIBLE);
                    } else if (tabType == 1 && order.order_status == 2001) {
                        // 显示 确认订单 按钮
                        commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_confirm_order));
                        commitButton.setBackgroundResource(R.drawable.inke_round_1_50);
                        // The tag "3" is parsed back to the integer 3 and sent as the new status.
                        commitButton.setTag("3");
                        commitButton.setVisibility(View.VISIBLE);
                    } else if (tabType == 1 && order.order_status == 2131) {
                        // 显示 申诉处理 按钮
                        commitButton.setText(ResourceUtils.getString(R.string.skill_order_status_btn_handle_appeal));
                        commitButton.setBackgroundResource(R.drawable.inke_round_1015_50);
                        commitButton.setTag("handle_appeal");
                        commitButton.setVisibility(View.VISIBLE);
                    } else if (!StringUtil.isEmpty(order.order_status_desc)) {
                        // 其他状态 显示 状态描述
                        statusDescView.setText(order.order_status_desc);
                        statusDescView.setVisibility(View.VISIBLE);
                    }
                    itemView.setTag(this.order);
                }

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_commit:
                    // A tag that is not a String, including a null tag, makes the click do
                    // nothing.
                    if (commitButton.getTag() instanceof String) {
                        String type = (String)commitButton.getTag();

                        if ("handle_appeal".equals(type)) {
                            // 申诉处理
                            Router.openAppealHandle(getContext(), order.order_id, order.appeal_id);
                        } else if ("appeal".equals(type)) {
                            // 申诉
                            Router.openAppeal(getContext());
                        } else if ("pay".equals(type)) {
                            // 未支付：支付
                            if (paymentListener != null) {
                                paymentListener.onPayment(order);
                            }
                        } else if ("3".equals(type)) {
                            // 确认订单
                            presenter.inKaModifyOrderStatus(order.uid, order.order_id, Integer.parseInt(type));
                        } else if ("4".equals(type)) {
                            // 完成订单
                            showCompleteDialog();
                        }
                    }
                    break;
            }
        }

        /**
         * Opens a confirmation dialog with an empty title. The left (cancel) button only dismisses
         * it. The right (commit) button dismisses it and then asks the presenter to set status 4.
         */
        private void showCompleteDialog() {
            DialogHelper.showColoredAlertDialog(getContext(), "",
                    ResourceUtils.getString(R.string.skill_order_list_complete_order_tip),
                    ResourceUtils.getString(R.string.global_cancel),
                    ResourceUtils.getString(R.string.global_commit), -1, ResourceUtils.getResources().getColor(R.color.inke_color_1),
                    new InkeAlertDialog.ButtonListener() {
                        @Override
                        public void onLeftClick(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(InkeAlertDialog dialog) {
                            // The listener reads the holder's order field when the button is
                            // clicked, not when the dialog opens, so it sends whichever order the
                            // holder is bound to at that moment.
                            dialog.dismiss();

                            // 完成订单请求
                            presenter.consumerModifyOrderStatus(order.to_uid, order.order_id, 4);
                        }
                    });
        }
    }
}
