/*
 * Stand-in for the Weibo SDK: the answer to a share, by error code.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
