/*
 * POST request whose body comes from BodyRequest.
 */
package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：普通的 POST 请求
 */
public class PostRequest extends BodyRequest<PostRequest> {

    private static final String TAG = PostRequest.class.getSimpleName();
    protected String method = "POST";

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody body) {
        try {
            // Sets Content-Length from the body's contentLength() before the header builder copies the
            // headers. If that throws, the error is logged and the header is not set here.
            headers.put("Content-Length", String.valueOf(body.contentLength()));
        } catch (IOException ex) {
            android.util.Log.e(TAG, ex.getMessage());
        }

        return HttpUtils.buildHeaders(headers).post(body).url(url).tag(tag).build();
    }
}
