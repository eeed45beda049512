/*
 * Plain GET request with no body.
 */
package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：普通的 GET 请求
 */
public class GetRequest extends BaseRequest<GetRequest> {

    protected String method = "GET";

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody body) {
        Request.Builder builder = HttpUtils.buildHeaders(headers);
        // Rebuilt from originUrl and the URL params on each build, so params are never appended
        // twice. The body argument is ignored.
        url = HttpUtils.buildUrlWithParams(originUrl, params.urlParamsMap);
        return builder.get().url(url).tag(tag).build();
    }

    @Override
    public RequestBody buildBody() {
        return null;
    }
}
