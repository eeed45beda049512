/*
 * Stand-in for the Weibo SDK: the app's key, redirect address and scope for a sign-in. The
 * stand-in signs nobody in, so it keeps none of them.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
