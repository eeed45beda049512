/*
 * Stand-in for the QQ SDK: QQ is not installed. A sign-in is answered at once with onCancel, and
 * no QQ screen is started, so no activity result carries a QQ answer; it makes no user or token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // No QQ session to keep it for.
    }

    public void setOpenId(String openId) {
        // No QQ session to keep it for.
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
