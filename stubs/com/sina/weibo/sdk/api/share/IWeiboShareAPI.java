/*
 * Stand-in for the Weibo SDK: the app's handle for sharing (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
