/*
 * Stand-in for the WeChat SDK: the base of the requests that IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
