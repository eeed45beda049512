/*
 * Stand-in for the WeChat SDK: the base of the answers WeChat hands back through
 * IWXAPI.handleIntent. WeChat is not installed here, so no answer is ever made.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
