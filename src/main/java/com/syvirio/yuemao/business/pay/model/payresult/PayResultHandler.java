/*
 * Turns a payment result delivered as message 1 into feedback for the user. The message object is
 * wrapped in PayResult, and its status string picks a toast. Only status "9000" also posts
 * PaymentSuccessEvent and reports the raw result to the server through PaymentCtrl. Other message
 * codes do nothing. Any exception inside the switch is printed and swallowed, including a
 * ClassCastException when msg.obj is not a Map, so the base Handler still receives the message
 * afterwards.
 */
package com.syvirio.yuemao.business.pay.model.payresult;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.event.PaymentSuccessEvent;
import com.syvirio.yuemao.business.pay.model.PaymentCtrl;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PayResultHandler extends Handler {

    public static String resultTag;

    @Override
    public void handleMessage(Message msg) {
        PayResult payResult;
        try {
            switch (msg.what) {

                // Message 1 must carry a Map<String, String> in msg.obj, because the cast below is
                // unchecked and PayResult reads the status from that map.
                case 1:
                    payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        ToastUtil.show(ResourceUtils.getString(R.string.payment_success));
                        // The event is posted before the server report is started, so subscribers
                        // react whether or not the report later succeeds; DefaultSubscriber
                        // receives this method's name as its tag.
                        EventBus.getDefault().post(new PaymentSuccessEvent());
                        //提交服务器支付成功
                        PaymentCtrl.reportAlipayStatus(payResult.getResult())
                                .subscribe(new DefaultSubscriber("PayResultHandler handleMessage()"));

                    } else if ("4000".equals(resultStatus)) {
                        // From here on, each listed status only shows its own string resource; no
                        // status other than "9000" posts an event or contacts the server.
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_alipay_pay_failure));
                    } else if ("4001".equals(resultStatus)) {
                        //数据格式不正确
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_data_format_err));
                    } else if ("4003".equals(resultStatus)) {
                        //用户账户被冻结
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_useraccount_freezed));
                    } else if ("4004".equals(resultStatus)) {
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_user_unbinded));
                    } else if ("4005".equals(resultStatus)) {
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_user_notbind_binderr));
                    } else if ("4006".equals(resultStatus)) {
                        //订单支付失败
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_order_pay_failure));
                    } else if ("4010".equals(resultStatus)) {
                        //该用户已解除绑定，请重新进行绑定
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_rebind_account));
                    } else if ("6000".equals(resultStatus)) {
                        //支付服务正在升级
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_alipay_service_updating));
                    } else if ("6001".equals(resultStatus)) {
                        //用户中途取消
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_user_cancel_pay));
                    } else if ("6002".equals(resultStatus)) {
                        // "6002" uses the same resource as "6001", so both statuses show identical
                        // text.
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_user_cancel_pay));

                    } else if ("8000".equals(resultStatus)) {
                        //支付结果确认中
                        ToastUtil.show(ResourceUtils.getString(R.string.charge_alipay_confirming));

                    }
                    // A status not listed above, null included, ends up here with no toast:
                    // TextUtils.equals and the constant-first equals calls both accept null
                    // without throwing.
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base Handler is called after the try block, so it sees every message whatever the
        // outcome.
        super.handleMessage(msg);
    }
}
