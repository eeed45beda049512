/*
 * Wraps an OkHttp RequestBody in a ProgressRequestBody that reports write progress to the given
 * HttpCallback2.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.HttpCallback2;

import okhttp3.RequestBody;

public class RequestBodyFactory {
    public static ProgressRequestBody create(RequestBody requestBody, HttpCallback2 listener) {
        return new ProgressRequestBody(requestBody, listener);
    }
}
