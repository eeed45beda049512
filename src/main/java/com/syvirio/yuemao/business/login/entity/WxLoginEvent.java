/*
 * Plain holder pairing the auth request's state with the response bundle; both fields are public
 * and can be changed.
 */
package com.syvirio.yuemao.business.login.entity;

import android.os.Bundle;

/**
 * 微信授权结果事件: loginKind是授权请求的state, bundle中"_wxapi_sendauth_resp_token"是授权code
 */
public class WxLoginEvent {
    public String loginKind;
    public Bundle bundle;

    public WxLoginEvent(String loginKind, Bundle bundle) {
        this.loginKind = loginKind;
        this.bundle = bundle;
    }
}
