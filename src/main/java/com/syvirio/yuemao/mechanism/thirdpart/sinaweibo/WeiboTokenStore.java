/*
 * Keeps the last Weibo access token in the app's preferences.
 */
package com.syvirio.yuemao.mechanism.thirdpart.sinaweibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    private static final String PREFERENCES_NAME = "weibo_token";

    /**
     * Nothing is saved when the context or token is null. Each save overwrites the same three
     * keys, and apply writes them to disk in the background.
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }
}
