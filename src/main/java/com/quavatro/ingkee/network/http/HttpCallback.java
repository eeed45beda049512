/*
 * Result callback; HttpExecutor calls exactly one of its methods per emitted response, on the main
 * thread.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.response.BaseResponse;

/**
 * 请求结果回调
 */
public interface HttpCallback<T extends BaseResponse> {
    /**
     * 回调接口
     *
     * @param errorCode - errorCode
     * @param errorMsg  - errorMsg
     */
    void onFail(int errorCode, String errorMsg);

    void onSuccess(T t);

}
