/*
 * Base for requests that send a body; it picks the body source from whatever the caller filled in.
 */
package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述：有 Body 的请求
 */
public abstract class BodyRequest<R extends BodyRequest> extends BaseRequest<R> {

    protected File file;
    protected byte[] bytes;
    protected String content;
    protected MediaType mediaType;
    protected RequestBody body;

    protected boolean formEncoded = false; //表单数据是否需要进行编码

    public BodyRequest(String url) {
        super(url);
    }

    public R setFile(File file) {
        this.file = file;
        return (R) this;
    }

    @Override
    public RequestBody buildBody() {
        // Priority order: a preset body wins, then content with a mediaType, then bytes with a
        // mediaType, then a file, and otherwise params encoded by HttpUtils using formEncoded. For
        // example, content set without a mediaType falls through to bytes or file.
        return null == body ? (content != null && mediaType != null ? RequestBody.create(mediaType, content)
                : bytes != null && mediaType != null ? RequestBody.create(mediaType, bytes)
                : file != null ? RequestBody.create(mediaType, file) : HttpUtils.buildRequestBody(params, formEncoded))
                : body;
    }

}
