/*
 * The app's handle on the WeChat SDK: whether WeChat is installed, and the sign-in request whose
 * code comes back to the app's WXEntryActivity.
 */
package com.syvirio.yuemao.mechanism.thirdpart.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinApi {

    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private static WeixinApi instance;

    private final IWXAPI api;

    private WeixinApi(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    public static synchronized WeixinApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinApi(context);
        }
        return instance;
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "get_weixin_code";
        api.sendReq(req);
    }
}
