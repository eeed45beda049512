/*
 * Bottom-anchored dialog that lets the user pick one of two payment methods for an order and then
 * reports that choice. The constructor inflates the layout, wires the two select icons and the
 * commit button to onClick, and draws the WeChat option as selected. bindOrder or
 * bindOrderWithUser then fills the title bar and the total amount. A single boolean holds the
 * choice, and selectPayment keeps it in step with both icons. Commit dismisses the dialog and then
 * passes that boolean to the listener, while a click with the close id opens a confirmation first.
 */
package com.syvirio.yuemao.business.user.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.ui.view.UserTitleBarView;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * 支付方式选择弹框
 */

public class PaymentDialog extends CommonDialog implements View.OnClickListener {
    UserTitleBarView titleBar;
    TextView amountText;
    ImageView wechatSelect;
    ImageView alipaySelect;
    Button commitButton;

    /**
     * Context given to the constructor; initDialog reads it to set the owner activity when it is
     * an Activity.
     */
    private Context context;

    /**
     * 是否选中微信支付
     */
    private boolean wechatSelected = true;

    /**
     * Optional; without it, commit only dismisses the dialog.
     */
    private OnCommitClickListener commitListener;

    public PaymentDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        initViews();
    }

    @Override
    protected void initDialog(Context context) {
        // Touching outside does not cancel, so a stray tap cannot discard the payment step.
        setCanceledOnTouchOutside(false);
        Window wnd = this.getWindow();
        // Full width, content height and bottom gravity lay the dialog out as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams params = wnd.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        wnd.setGravity(Gravity.BOTTOM);
        wnd.setAttributes(params);
        if (this.context instanceof Activity) {
            setOwnerActivity((Activity) this.context);
        }
    }

    private void initViews() {
        setContentView(R.layout.payment_dialog);
        titleBar = (UserTitleBarView) findViewById(R.id.title_bar);
        amountText = (TextView) findViewById(R.id.txt_amount);
        wechatSelect = (ImageView) findViewById(R.id.img_select_wechat);
        wechatSelect.setOnClickListener(this);
        alipaySelect = (ImageView) findViewById(R.id.img_select_alipay);
        alipaySelect.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // Draws the default choice before any click. This must run after both icons are found,
        // because selectPayment sets images on both of them.
        selectPayment(wechatSelected);
    }

    public void bindOrder(SkillOrderModel order) {
        // A null order becomes a null user, which bindOrderWithUser treats as nothing to show.
        bindOrderWithUser(order, order != null ? order.user_info : null);
    }

    /**
     * 根据订单和用户数据更新界面
     */
    public void bindOrderWithUser(SkillOrderModel order, UserModel user) {
        // Both values are required; if either is null the views keep whatever they showed before.
        if (order == null || user == null) {
            return;
        }
        titleBar.setUser(user, this);
        // The order amount is formatted and inserted into the shared total-price string, the same
        // one PlaceOrderDialog uses.
        String totalPrice = AppUtil.formatPrice(order.amount);
        amountText.setText(ResourceUtils.getString(R.string.place_order_total_price, totalPrice));
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.commitListener = listener;
    }

    public interface OnCommitClickListener {
        void onCommit(boolean isWechatSelected);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_close:
                showCancelConfirm();
                break;
            case R.id.btn_commit:
                // Dismisses first and then notifies. The listener gets true for WeChat and false
                // for Alipay.
                dismiss();
                if (commitListener != null) {
                    commitListener.onCommit(wechatSelected);
                }
                break;
            case R.id.img_select_wechat:
                selectPayment(true);
                break;
            case R.id.img_select_alipay:
                selectPayment(false);
                break;
        }
    }

    private void showCancelConfirm() {
        // Asks before leaving. The left button closes both this confirmation and the payment
        // dialog, and the right button closes only the confirmation, so the payment dialog stays
        // open.
        DialogHelper.showColoredAlertDialog(getContext(), "",
                ResourceUtils.getString(R.string.payment_tip_content),
                ResourceUtils.getString(R.string.payment_cancel),
                ResourceUtils.getString(R.string.payment_ok), -1,
                ResourceUtils.getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.ButtonListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        PaymentDialog.this.dismiss();
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void selectPayment(boolean isWechatSelect) {
        // Exactly one icon gets the selected drawable: true marks WeChat and false marks Alipay.
        wechatSelected = isWechatSelect;
        wechatSelect.setImageResource(wechatSelected ? R.drawable.payment_select_p : R.drawable.payment_select_n);
        alipaySelect.setImageResource(wechatSelected ? R.drawable.payment_select_n : R.drawable.payment_select_p);
    }
}
