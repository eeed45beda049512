/*
 * Reads two keys from the raw map once, at construction. With a null map, or a missing key, the
 * matching getter returns null.
 */
package com.syvirio.yuemao.business.pay.model.payresult;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus 为状态码, result 为需提交服务器的结果串
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
