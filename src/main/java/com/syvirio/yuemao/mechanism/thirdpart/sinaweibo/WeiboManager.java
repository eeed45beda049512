/*
 * Weibo sign-in: authorize starts single sign-on, whose result the calling activity passes on to
 * ssoHandler.authorizeCallBack.
 */
package com.syvirio.yuemao.mechanism.thirdpart.sinaweibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Each authorize replaces ssoHandler, so the activity result must go to the handler of the latest
 * call. Before any authorize, ssoHandler is null.
 */
public class WeiboManager {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://share.example/ticker/invoke.html";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog";

    private static final WeiboManager instance = new WeiboManager();

    public SsoHandler ssoHandler;

    public static WeiboManager getInstance() {
        return instance;
    }

    public void authorize(Activity activity, WeiboAuthListener listener) {
        // The app key, redirect URL and scope go into an AuthInfo built against the calling
        // activity.
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
        ssoHandler.authorize(listener);
    }
}
