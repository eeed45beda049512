/*
 * Stand-in for the WeChat SDK: the sign-in request (scope and state) that the app's WeChat login
 * sends through IWXAPI.sendReq, and the answer it would get back.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
