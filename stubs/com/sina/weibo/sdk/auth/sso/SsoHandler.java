/*
 * Stand-in for the Weibo SDK's sign-in: Weibo is not installed, so a sign-in is answered at once
 * with onCancel and no Weibo screen is started; an activity result carries no Weibo answer.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // No sign-in is waiting for an answer.
    }
}
