/*
 * Request parameters made of a target URL and an ordered header map.
 */
package com.quavatro.ingkee.network.http.param;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {
    public LinkedHashMap headerMap;
    public String requestUrl;

    /**
     * Each setter returns this so calls can chain, as in new
     * ParamEntity().requestUrl(url).headers(map).
     */
    public ParamEntity requestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public ParamEntity headers(LinkedHashMap headerMap) {
        this.headerMap = headerMap;
        return this;
    }
}
