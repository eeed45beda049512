/*
 * Stand-in for the Weibo SDK: the callback of a share's answer.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
