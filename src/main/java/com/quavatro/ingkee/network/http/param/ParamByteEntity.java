/*
 * Request parameters made of a raw byte payload and its target URL.
 */
package com.quavatro.ingkee.network.http.param;

public class ParamByteEntity implements IParamEntity {
    public byte[] bytes;
    public String requestUrl;
}
