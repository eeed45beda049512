/*
 * Sends API requests as RxJava streams and mixes in cached responses according to a cache mode.
 * get, post and request set the method field and call executeRequest. That method stores the cache
 * mode and progress listener and builds an ApiRequest from the parameter entity. It hands the
 * request to executeByCacheMode, which combines requestNetwork and loadFromCache, while
 * createTransformer maps each raw ResponseData into the caller's response object for the
 * HttpCallback. requestMethod, cacheMode and progressListener are instance fields read while the
 * stream runs, so the values at subscription time are the ones used.
 */
package com.quavatro.ingkee.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.guava.Joiner;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.request.RequestBuilder;
import com.quavatro.ingkee.network.request.UrlBuilder;
import com.quavatro.ingkee.network.cache.CacheStore;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * <p>
 * 网路请求处理器
 * <p>
 * 负责处理普通请求，参数填装，发送等
 */
public final class HttpExecutor {
    private final String TAG = HttpExecutor.class.getName();
    /**
     * Method codes stored in requestMethod; requestNetwork compares against them to choose GET,
     * POST or PUT.
     */
    private final byte TYPE_GET = 0;
    private final byte TYPE_POST = 1;
    private final byte TYPE_PUT = 2;
    private Context context = null;
    private byte requestMethod;
    /**
     * Mode 1 merges cache and network, 2 prefers the network and falls back to the cache, and 3
     * prefers a fresh cache and falls back to the network. Any other value uses only the network,
     * and 0 also disables cache saving.
     */
    private byte cacheMode;

    private HttpExecutor(Context context) {
        this.context = context;
    }

    /**
     * Every call builds a new instance, so each caller gets its own method, cache mode and
     * listener fields.
     */
    public static synchronized HttpExecutor getInstance(Context context) {
        return new HttpExecutor(context);
    }

    /**
     * GET方式请求网络
     *
     * @param paramEntity      参数包
     * @param response         响应包
     * @param resultCallback   结果回调
     * @param cacheMode 缓存模式
     * @return 请求结果
     */
    public <E> Observable<HttpResponse<E>> get(IParamEntity paramEntity, HttpResponse<E> response, HttpCallback<HttpResponse<E>> resultCallback, byte cacheMode) {
        this.requestMethod = this.TYPE_GET;
        // Passes null as the progress listener, so the body is not wrapped and no listener hears
        // about errors.
        return this.executeRequest(paramEntity, response, resultCallback, null, cacheMode);
    }

    /**
     * POST方式请求网路
     *
     * @param paramEntity      参数包
     * @param response         响应包
     * @param resultCallback   结果回调
     * @param cacheMode 缓存模式
     * @return 请求结果
     */
    public <E> Observable<HttpResponse<E>> post(IParamEntity paramEntity, HttpResponse<E> response, HttpCallback<HttpResponse<E>> resultCallback, byte cacheMode) {
        this.requestMethod = this.TYPE_POST;
        return this.executeRequest(paramEntity, response, resultCallback, null, cacheMode);
    }

    /**
     * POST方式请求网络
     *
     * @param paramEntity      参数包
     * @param response         响应包/应该继承于{@link BaseResponse}
     * @param resultCallback   结果回调
     * @param cacheMode 缓存模式
     */
    public <T extends BaseResponse> Observable<T> request(IParamEntity paramEntity, T response, HttpCallback<T> resultCallback, byte cacheMode) {
        // Sends as POST like post does, but accepts any BaseResponse subtype rather than only
        // HttpResponse.
        this.requestMethod = this.TYPE_POST;
        return this.executeRequest(paramEntity, response, resultCallback, null, cacheMode);
    }

    /**
     * 执行请求
     *
     * @param paramEntity      参数包
     * @param response         - response
     * @param resultCallback   结果回调
     * @param progressListener - progressListener
     * @param cacheMode 缓存模式
     */
    public <T extends BaseResponse> Observable<T> executeRequest(IParamEntity paramEntity, final T response, final HttpCallback<T> resultCallback, HttpProgressCallback progressListener, byte cacheMode) {
        // Both fields are read later, while the subscribed stream runs, so they must be set before
        // subscription.
        this.cacheMode = cacheMode;
        this.progressListener = progressListener;

        // The same response object is filled in by the transformer or the error mapper and then
        // emitted, so callers receive the instance they passed in (mode 1's cached item is a copy).
        response.setParamEntity(paramEntity);

        // Nothing runs until the returned Observable is subscribed. Request and body building
        // happen on the computation scheduler, and callbacks run on the main thread.
        return Observable.just(paramEntity)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, ApiRequest>() {
                    @Override
                    public ApiRequest call(IParamEntity paramEntity) {

                        return RequestBuilder.build(paramEntity);
                    }
                })
                .flatMap(new Func1<ApiRequest, Observable<T>>() {
                    @Override
                    public Observable<T> call(final ApiRequest apiRequest) {
                        return executeByCacheMode(apiRequest, response);
                    }
                }).onErrorReturn(new ErrorMapper<T>() {
                    @Override
                    public T mapError(Throwable throwable) {
                        // Any upstream error becomes a normal emission with code -1 and success
                        // false, so subscribers never see onError for it. The errorMsg field first
                        // gets the raw message; setErrorMsg then receives class name and message
                        // joined by "::", with a null message written as NULL, e.g.
                        // "java.io.IOException::NULL".
                        response.errorMsg = throwable.getMessage();
                        response.setErrorCode(-1);
                        response.setErrorMsg(Joiner.on("::").useForNull("NULL").join(throwable.getClass().getName(), throwable.getMessage()));
                        response.setSuccess(false);
                        // The progress listener is told about the failure, with null as its first
                        // argument.
                        if (HttpExecutor.this.progressListener != null)
                            HttpExecutor.this.progressListener.onError(null, throwable);
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {

                        // Runs on the main thread. A success goes to onSuccess; any failure,
                        // finished or not, goes to onFail with the error code and the errorMsg
                        // field.
                        if (resultCallback != null) {
                            if (t.getSuccess()) {
                                resultCallback.onSuccess(t);
                            } else {
                                if (!t.getFinished()) {

                                    resultCallback.onFail(t.getErrorCode(), t.errorMsg);
                                } else {

                                    resultCallback.onFail(t.getErrorCode(), t.errorMsg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据缓存方式,请求数据
     * <p>1: 缓存与网络同时发射; 2: 先网络后缓存,取第一个成功或已完成的结果; 3: 先缓存,未超时则使用缓存,否则请求网络</p>
     */
    private <T extends BaseResponse> Observable<T> executeByCacheMode(final ApiRequest apiRequest, final T response) {
        // Mode 1 subscribes to cache and network at once, so up to two items may arrive. The cached
        // item fills a copy of the response object and the network item the object itself, so the
        // callback of the first never reads fields that the second is writing.
        if (1 == cacheMode) {
            return Observable.merge(
                    loadFromCache(apiRequest).compose(this.<T>createTransformer(copyOf(response), apiRequest)),
                    requestNetwork(apiRequest).compose(this.<T>createTransformer(response, apiRequest)));
        } else if (2 == cacheMode) {
            // Mode 2 tries the network first and reads the cache only if the network item is
            // neither successful nor finished; cached items that parse are marked finished. If no
            // item matches, first emits NoSuchElementException, which onErrorReturn turns into a
            // -1 response.
            return Observable.concat(
                    requestNetwork(apiRequest),
                    loadFromCache(apiRequest))
                    .compose(this.<T>createTransformer(response, apiRequest))
                    .first(new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t.getSuccess() || t.getFinished();
                        }
                    });
        } else if (3 == cacheMode) {
            return Observable.concat(
                    loadFromCache(apiRequest),
                    requestNetwork(apiRequest))
                    .takeFirst(new Func1<ResponseData, Boolean>() {
                        @Override
                        public Boolean call(ResponseData responseData) {
                            // Accepts a network item, success or failure, and a cached item with
                            // non-empty json that is younger than getCacheTimeout milliseconds.
                            // Example: with data cached 10000 ms ago and a 60000 ms timeout, the
                            // cache wins and the network is never subscribed. At 70000 ms the
                            // network item is taken, so a failed request still reaches onFail.
                            return responseData != null && (!responseData.fromCache || !StringUtil.isEmpty(responseData.resultJson)
                                    && System.currentTimeMillis() - responseData.timestamp < apiRequest.getCacheTimeout())
                                    ? true : false;
                        }
                    })
                    .compose(this.<T>createTransformer(response, apiRequest));
        }
        // Any other mode, including 0, only requests the network.
        return requestNetwork(apiRequest).compose(this.<T>createTransformer(response, apiRequest));
    }

    private <T extends BaseResponse> T copyOf(T response) {
        try {
            return (T) response.copy();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 创建数据结构转换器
     */
    private <T extends BaseResponse> Observable.Transformer<ResponseData, T> createTransformer(final T response, final ApiRequest apiRequest) {
        return new Observable.Transformer<ResponseData, T>() {
            @Override
            public Observable<T> call(Observable<ResponseData> responseDataObservable) {
                return responseDataObservable.map(new Func1<ResponseData, T>() {
                    @Override
                    public T call(ResponseData responseData) {
                        // Every emission fills the same response, so a later item overwrites the
                        // fields set by an earlier one.
                        // A failed raw response copies only its error message. The success path
                        // lets parseResponse fill the object, then sets finished to whether the
                        // data came from the cache.
                        if (!responseData.success) {
                            response.success = false;
                            response.errorMsg = responseData.errorMessage;
                        } else {
                            response.parseResponse(responseData.resultJson);
                            //如果是缓存取出,那么响应包的"finished"属性为true
                            response.setFinished(responseData.fromCache);
                        }

                        //save in the cache
                        //如果不是加载完成得到的,那么表明是从网络上取得的,没有进行缓存处理;  如果成功,有可能是有新数据返回, 需要进行缓存
                        if (!responseData.fromCache && response.getSuccess()) {
                            // Only network results that parsed as successful are stored, and only
                            // when some cache mode is active, so cached data is never written
                            // back.
                            if (cacheMode != 0) {
                                saveCache(response, apiRequest, responseData.resultJson);
                            }
                        }
                        return response;
                    }
                });
            }
        };
    }

    /**
     * 返回包含了缓存时间戳Json的一个Obserable
     */

    private Observable<ResponseData> requestNetwork(final ApiRequest apiRequest) {
        Observable<ResponseData> result;
        // GET puts both common and request params into the URL. POST and PUT put only the common
        // params in the URL and send the rest as the body.
        if (this.requestMethod == this.TYPE_GET) {
            String absoluteUrl = UrlBuilder.getInstance().buildUrl(apiRequest.getUrl(), apiRequest.getCommonParams(), apiRequest.getParams());
            // urlEncryption is applied to the complete URL after all parameters are attached.
            absoluteUrl = apiRequest.urlEncryption(absoluteUrl);
            if (ResourceUtils.isDebug()) {
                Logger.log("url=" + absoluteUrl);
            }
            result = HttpCalls.get(absoluteUrl, apiRequest.getHeaderMap(), apiRequest.isReTry())
                    .observeOn(Schedulers.computation());

        } else {
            /**
             * 请求体
             */
            RequestBody requestBody = null;
            // getReqType selects the body encoding: 0 is JSON with textType, 1 is JSON with
            // jsonType, 2 is multipart, 3 is a single file, 4 is raw bytes, and 5 is the single
            // value serialized as JSON.
            if (1 == apiRequest.getReqType()) {
                requestBody = RequestBodyFactory.createJsonStringBody(apiRequest.getParams());
            } else if (apiRequest.getReqType() == 0) {
                requestBody = RequestBodyFactory.createJsonBody(apiRequest.getParams());
            } else if (2 == apiRequest.getReqType()) {
                requestBody = RequestBodyFactory.createMultipartBody(apiRequest.getParams());
            } else if (3 == apiRequest.getReqType()) {
                requestBody = RequestBodyFactory.createFileBody(apiRequest.getParams());
            } else if (4 == apiRequest.getReqType()) {
                requestBody = RequestBodyFactory.createByteBody(apiRequest.getParams());
            } else if (5 == apiRequest.getReqType()) {
                requestBody = RequestBodyFactory.createJsonArrayBody(apiRequest.getParams());
            }
            if (progressListener != null) {
                requestBody = com.quavatro.ingkee.network.upload.RequestBodyFactory.create(requestBody, progressListener);
            }

            if (this.TYPE_POST == this.requestMethod) {
                Log.d(TAG, "call: body" + requestBody.toString());
                String absoluteUrl = UrlBuilder.getInstance().buildUrl(apiRequest.getUrl(), apiRequest.getCommonParams());
                absoluteUrl = apiRequest.urlEncryption(absoluteUrl);
                result = HttpCalls.post(absoluteUrl, requestBody, apiRequest.getHeaderMap(), apiRequest.isReTry())
                        .observeOn(Schedulers.computation());
            } else if (TYPE_PUT == this.requestMethod) {
                Log.d(TAG, "call: body" + requestBody.toString());
                String absoluteUrl = UrlBuilder.getInstance().buildUrl(apiRequest.getUrl(), apiRequest.getCommonParams());
                absoluteUrl = apiRequest.urlEncryption(absoluteUrl);
                result = HttpCalls.put(absoluteUrl, requestBody, apiRequest.getHeaderMap(), apiRequest.isReTry())
                        .observeOn(Schedulers.computation());
            } else {
                throw new IllegalArgumentException("不能识别的请求类型");

            }
        }
        return result;
    }

    /**
     * 保存response结果
     */
    private <T extends BaseResponse> void saveCache(final T response, final ApiRequest apiRequest, String resultJson) {
        try {
            // Empty json or an unsuccessful response is not stored. Storage errors are logged and
            // swallowed, so the transformer still returns the response.
            if (!TextUtils.isEmpty(resultJson)) {
                if (response.getSuccess()) {
                    CacheStore.put(apiRequest.getCacheKey(), resultJson);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "saveCache: " + e.getMessage());
        }
    }

    /**
     * 从缓存中读取
     */
    private Observable<ResponseData> loadFromCache(final ApiRequest apiRequest) {
        // fromCallable defers the read until subscription, so in mode 2 the cache is read only if
        // the network item was rejected.
        return Observable.fromCallable(new Callable<ResponseData>() {
            @Override
            public ResponseData call() throws Exception {
                return readCache(apiRequest.getCacheKey());
            }
        }).filter(new Func1<ResponseData, Boolean>() {
            @Override
            public Boolean call(ResponseData responseData) {
                // Drops an empty result, so a cache miss yields an empty Observable and concat
                // moves straight to the next source.
                return responseData != null && !TextUtils.isEmpty(responseData.resultJson);
            }
        });
    }

    private ResponseData readCache(String cacheKey) {
        String data = CacheStore.get(cacheKey);
        ResponseData responseData = CacheParser.parse(data);
        // CacheParser.parse always returns an object, with empty json on a miss. Marking it
        // fromCache makes the transformer set finished and skip saving.
        responseData.fromCache = true;
        return responseData;
    }


    private HttpProgressCallback progressListener;

    /**
     * Exposes the static client held by HttpCalls, which all instances share.
     */
    public static OkHttpClient getHttpClient() {
        return HttpCalls.client;
    }
}
