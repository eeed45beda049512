/*
 * Builds GET, POST and PUT requests on one shared OkHttpClient and returns each as an Observable
 * of ResponseData. Each method copies the headers map into a fresh Request.Builder, sets the URL
 * (and the body for POST and PUT), creates a call and hands it to ObservableCall. The retry
 * argument is passed as the retry-on-timeout flag that CallEmitter reads.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.base.utils.concurrent.ThreadHolder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;

class HttpCalls {

    public final static MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    public final static MediaType textType = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Built once at class load with SslConfig's socket factory and hostname verifier and a
     * dispatcher on ThreadHolder's executor, so all calls share its connections and threads. The
     * three builder timeout values are in milliseconds.
     */
    final static OkHttpClient client =
            new OkHttpClient.Builder().
                    sslSocketFactory(SslConfig.sslContext.getSocketFactory(), SslConfig.trustManager).
                    hostnameVerifier(SslConfig.hostnameVerifier).
                    dispatcher(new Dispatcher(ThreadHolder.executor.get())).
                    writeTimeout(10000, TimeUnit.MILLISECONDS).
                    connectTimeout(20000, TimeUnit.MILLISECONDS).
                    readTimeout(20000, TimeUnit.MILLISECONDS).
                    build();

    /**
     * Static and synchronized, so get, post and put share one class lock and build their requests
     * one at a time.
     */
    synchronized static Observable<ResponseData> get(String url, Map<String, String> headers, boolean retry) {

        Request request = addHeaders(new Request.Builder(), headers)
                .url(url).build();

        Call call = client.newCall(request);

        return ObservableCall.create(client, call)
                .setRetry(retry)
                .toObservable();
    }

    synchronized static Observable<ResponseData> post(String url, RequestBody body, Map<String, String> headers, boolean retry) {
        Request request = addHeaders(new Request.Builder(), headers)
                .url(url).post(body).build();

        Call call = client.newCall(request);

        return ObservableCall.create(client, call)
                .setRetry(retry)
                .toObservable();
    }

    synchronized static Observable<ResponseData> put(String url, RequestBody body, Map<String, String> headers, boolean retry) {
        Request request = addHeaders(new Request.Builder(), headers)
                .url(url).put(body).build();

        Call call = client.newCall(request);

        return ObservableCall.create(client, call)
                .setRetry(retry)
                .toObservable();
    }

    /**
     * Passes each key and its value to the builder's addHeader, in the map's iteration order. A null map
     * returns the builder unchanged.
     */
    static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null)
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));

        return builder;
    }
}
