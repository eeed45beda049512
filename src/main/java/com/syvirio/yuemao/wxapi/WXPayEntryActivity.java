/*
 * Receives WeChat Pay's result callback. onCreate hands the launching intent to the SDK and
 * finishes at once if handleIntent rejects it; otherwise onResp shows the outcome. On success it
 * also posts a PaymentSuccessEvent and reports the order held in the static payOrder to the
 * server. payOrder must be set before payment is launched, because this activity only reads it.
 */
package com.syvirio.yuemao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.pay.event.PaymentSuccessEvent;
import com.syvirio.yuemao.business.pay.model.PaymentCtrl;
import com.syvirio.yuemao.mechanism.thirdpart.weixin.WeixinApi;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调页: 支付成功则提示, 广播支付成功, 并提交服务器
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 正在支付的订单号, 调起微信支付前设置
     */
    public static String payOrder;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeixinApi.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api built in onCreate; setIntent above keeps getIntent() current for the new
        // callback.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; any other value, cancel included, shows the failure
        // toast and reports nothing to the server.
        if (resp.errCode == 0) {
            ToastUtil.show(ResourceUtils.getString(R.string.payment_success));
            EventBus.getDefault().post(new PaymentSuccessEvent());
            //提交服务器支付成功
            PaymentCtrl.reportWeixinStatus(payOrder)
                    .subscribe(new DefaultSubscriber("WXPayEntryActivity onResp()"));
        } else {
            ToastUtil.show(ResourceUtils.getString(R.string.charge_pay_failure));
        }
        // The activity finishes right away, without waiting for the report subscribed above to
        // complete.
        finish();
    }
}
