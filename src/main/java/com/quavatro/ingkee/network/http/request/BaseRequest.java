/*
 * Collects the URL, headers, params, cache settings and timeouts through chained setters, then
 * buildCall turns them into an OkHttp Call. Subclasses supply buildBody and buildRequest.
 * buildCall wraps the body for upload progress, builds the Request, stores it and picks a client.
 * The generic R lets each setter return the concrete subclass type for chaining.
 */
package com.quavatro.ingkee.network.http.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.ingkee.network.cache.CacheMode;
import com.quavatro.ingkee.network.http.HttpConfig;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.HttpParams;
import com.quavatro.ingkee.network.upload.UploadProgressListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;                                         //请求的url
    /**
     * Keeps the URL exactly as given. GetRequest rebuilds url from it, so repeated builds do not
     * stack query params.
     */
    protected String originUrl;
    private HttpUrl httpUrl;
    protected Object tag;                                         //请求的 tag
    protected CacheMode cacheMode;                                //缓存模式
    protected String cacheKey;
    /**
     * -1 is the floor; setCacheTime maps any lower value to it.
     */
    protected long cacheTime = -1L;                               //缓存时间
    protected HttpParams params = new HttpParams();               //请求的参数
    protected HttpHeaders headers = new HttpHeaders();            //请求的头信息
    protected long readTimeout;
    protected long writeTimeout;
    protected long connectTimeout;
    private Request request;

    private UploadProgressListener uploadListener;

    private HttpConfig.SslConfig sessionConfig;

    protected HostnameVerifier hostnameVerifier;

    protected List<Interceptor> interceptors = new ArrayList<>(); //请求的局部拦截器


    /**
     * Accept-Language and User-Agent are added only when HttpHeaders returns non-empty values.
     */
    public BaseRequest(String url) {
        this.url = url;
        this.originUrl = url;
        this.httpUrl = HttpUrl.parse(url);
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) addHeader("Accept-Language", acceptLanguage);
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) addHeader("User-Agent", userAgent);
    }

    public R setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R setCacheTime(long cacheTime) {
        // Clamps anything below -1, so -5 becomes -1. Zero and positive values are kept.
        if (cacheTime <= -1) cacheTime = -1L;
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R addHeaders(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R addParams(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R setUploadListener(UploadProgressListener listener) {
        this.uploadListener = listener;
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public RequestBody wrapBody(RequestBody requestBody) {
        // Every body is wrapped, including the null one from a GET, whose buildRequest ignores its
        // argument.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        progressRequestBody.setListener(new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(final long currentSize, final long totalSize, final long speed) {
                // Progress is posted to the main looper. uploadListener is read only when the
                // runnable runs, so a listener set later still gets updates. The fraction is
                // currentSize over totalSize as a float, so 512 of 2048 gives 0.25.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadListener != null)
                            uploadListener.onProgress(currentSize, totalSize, currentSize * 1.0f / totalSize, speed);
                    }
                });
            }
        });
        return progressRequestBody;
    }

    public Call createCall(Request request) {
        this.request = request;
        Call call;

        // 根据以上条件拿到OkHttpClient
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0 || sessionConfig != null
                || hostnameVerifier != null || interceptors.size() > 0) {
            OkHttpClient.Builder newClientBuilder = HttpExecutor.getHttpClient().newBuilder();
            // Only positive timeouts are passed to the builder, in milliseconds. Zero, the
            // default, skips that setting.
            if (connectTimeout > 0)
                newClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (readTimeout > 0)
                newClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (writeTimeout > 0)
                newClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            if (hostnameVerifier != null)
                newClientBuilder.hostnameVerifier(hostnameVerifier);

            if (sessionConfig != null)
                newClientBuilder.sslSocketFactory(sessionConfig.sslSocketFactory);

            // Per-request interceptors are added in list order.
            if (interceptors.size() > 0) //如果单独为当前请求设置了拦截器
                for (Interceptor interceptor : interceptors)
                    newClientBuilder.addInterceptor(interceptor);
            call = newClientBuilder.build().newCall(request);
        } else
            call = HttpExecutor.getHttpClient().newCall(request);

        return call;
    }

    public Response execute() throws IOException {
        // Builds a fresh Request and Call each time and returns the Response from the call's execute().
        return buildCall().execute();
    }


    public Call buildCall() {
        // The order matters: the body must exist before it is wrapped, and the wrapped body must
        // exist before buildRequest. createCall also stores the resulting Request in request.
        request = buildRequest(wrapBody(buildBody()));
        return createCall(request);
    }

    public abstract RequestBody buildBody();

    public abstract Request buildRequest(RequestBody body);
}
