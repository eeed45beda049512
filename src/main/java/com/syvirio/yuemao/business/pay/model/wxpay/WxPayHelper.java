/*
 * Starts a WeChat payment. getInstance keeps one shared helper but recreates the static IWXAPI
 * from the given context on every call. pay copies the server-created order fields into a PayReq
 * and sends it. getInstance must therefore run before pay, which uses that static api.
 */
package com.syvirio.yuemao.business.pay.model.wxpay;

import android.content.Context;

import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHelper {
    private static WxPayHelper instance = null;
    private static IWXAPI api;

    public static WxPayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayHelper();
        }
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        return instance;
    }

    /**
     * Fields are copied from WxPaymentCreateModel without checks, so a null model throws
     * NullPointerException.
     */
    public void pay(WxPaymentCreateModel payResult) {
        api.registerApp("YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = payResult.partnerid;
        req.prepayId = payResult.prepayid;
        req.packageValue = "Sign=WXPay"; //固定值
        req.nonceStr = payResult.noncestr;
        req.timeStamp = payResult.timestamp;
        req.sign = payResult.sign;

        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }
}
