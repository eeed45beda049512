/*
 * Stand-in for the WeChat SDK: the sign-in request (scope and state) that the app's WeChat login
 * sends through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
