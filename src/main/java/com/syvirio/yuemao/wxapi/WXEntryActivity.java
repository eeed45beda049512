/*
 * Receives WeChat's callback after an authorization request. The SDK parses the launching intent
 * and calls onReq or onResp. Only a successful SendAuth response posts a WxLoginEvent on the
 * default EventBus, carrying the request's state and a bundle that holds the authorization code.
 * Every path ends by finishing the activity.
 */
package com.syvirio.yuemao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.business.login.entity.WxLoginEvent;
import com.syvirio.yuemao.mechanism.thirdpart.weixin.WeixinApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信回调页: 授权成功后把code交给登录页或网页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeixinApi.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback when the running activity
        // receives another one.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WeixinApi.APP_ID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Canceled, denied or non-auth responses post nothing, so whoever waits for the event
        // receives nothing for them.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("_wxapi_sendauth_resp_token", ((SendAuth.Resp) resp).code);
            EventBus.getDefault().post(new WxLoginEvent(((SendAuth.Resp) resp).state, bundle));
        }
        finish();
    }
}
