/*
 * Adds only getCode, which returns the inherited error code unchanged; it is still built from the
 * data class.
 */
package com.syvirio.yuemao.business.login.model;

import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 带返回码的响应: getCode()是服务端的dm_error(0为成功, -1为网络失败), getData()是数据
 */
public class ApiResponse<T> extends HttpResponse<T> {

    public ApiResponse(Class<T> dataClass) {
        super(dataClass);
    }

    public int getCode() {
        return getErrorCode();
    }
}
