/*
 * PUT request whose body comes from BodyRequest, built the same way as PostRequest.
 */
package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：普通的 PUT 请求
 */
public class PutRequest extends BodyRequest<PutRequest> {

    protected String method = "PUT";

    public PutRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody body) {
        try {
            // Content-Length comes from the body's contentLength(). If that fails, the error is reported to
            // CrashReport and the header is not set here; the body then goes to the builder's put.
            headers.put("Content-Length", String.valueOf(body.contentLength()));
        } catch (IOException ex) {
            CrashReport.postCatchedException(ex);
        }

        return HttpUtils.buildHeaders(headers).put(body).url(url).tag(tag).build();
    }
}
