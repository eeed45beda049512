/*
 * Wraps an OkHttp RequestBody in a ProgressRequestBody that reports write progress to the given
 * HttpProgressCallback.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.HttpProgressCallback;

import okhttp3.RequestBody;

public class RequestBodyFactory {
    public static ProgressRequestBody create(RequestBody requestBody, HttpProgressCallback listener) {
        return new ProgressRequestBody(requestBody, listener);
    }
}
