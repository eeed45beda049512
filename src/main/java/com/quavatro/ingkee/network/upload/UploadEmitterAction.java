/*
 * Runs one upload for an Observable created with fromEmitter. emit builds a PUT or POST request
 * from ReqUploadParam, attaches the headers and the file, and enqueues it with UploadManager along
 * with a callback. The callback converts the HTTP response into an UploadResponse and forwards
 * start, update, finish and error events to the optional UploadListener on the main thread. It
 * also pushes each final UploadResponse, whether it succeeded or failed, into the emitter with
 * onNext.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.request.BodyRequest;
import com.quavatro.ingkee.network.http.request.PostRequest;
import com.quavatro.ingkee.network.http.request.PutRequest;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import okhttp3.Response;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class UploadEmitterAction implements Action1 {
    private UploadManager uploadManager;
    private ReqUploadParam param;
    private UploadListener listener;

    @Override
    public void call(Object o) {
        // fromEmitter passes an Emitter here, and the raw Action1 signature makes the cast
        // necessary.
        emit((Emitter) o);
    }

    public UploadEmitterAction(UploadManager uploadManager, ReqUploadParam param, UploadListener listener) {
        this.uploadManager = uploadManager;
        this.param = param;
        this.listener = listener;
    }

    public void emit(final Emitter<UploadResponse> emitter) {
        BodyRequest request;
        // Only the exact string "PUT" selects a PUT request; any other method value falls back to
        // POST.
        if (this.param.method.equals("PUT")) {
            request = new PutRequest(this.param.requestUrl);
        } else {
            request = new PostRequest(this.param.requestUrl);
        }
        UploadCallback<UploadResponse> callback = new UploadCallback<UploadResponse>() {
            @Override
            public UploadResponse parseResponse(Response response) throws Exception {
                return convert(response);
            }

            // There are three outcomes. A 2xx response with an empty body is success with error
            // code 0. A 2xx response with a body goes to UploadResponse.parseResponse. Any other
            // status is a failure carrying the HTTP status message. The body is read once with
            // string(), which consumes it.
            public UploadResponse convert(Response response) throws Exception {
                UploadResponse uploadResponse = new UploadResponse();
                uploadResponse.setUploadParam(UploadEmitterAction.this.param);
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // An empty successful body counts as success
                    if (TextUtils.isEmpty(result)) {
                        uploadResponse.setSuccess(true);
                        uploadResponse.setErrorCode(0);
                    } else {
                        uploadResponse.parseResponse(result);
                    }
                } else {
                    uploadResponse.setSuccess(false);
                    uploadResponse.setErrorMsg(response.message());
                }
                return uploadResponse;
            }

            @Override
            public void onStart(final UploadTask task) {
                // The listener is optional. Each event is posted to the main looper, so listener
                // code runs on the UI thread whichever thread reports the event.
                if (UploadEmitterAction.this.listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UploadEmitterAction.this.listener.onStart(task);
                        }
                    });
                }
            }

            @Override
            public void onUpdate(final UploadTask task) {
                if (UploadEmitterAction.this.listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UploadEmitterAction.this.listener.onUpdate(task);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(UploadResponse t) {
                deliver(t);
            }

            // The listener's onSuccess is scheduled through an Observable subscribed on the Android
            // main thread. onNext is called directly on the thread running deliver, so the emitter
            // gets the response whether or not a listener exists.
            public void deliver(UploadResponse uploadResponse) {
                if (UploadEmitterAction.this.listener != null) {
                    Observable.just(uploadResponse).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<UploadResponse>() {
                        public void notifyListener(UploadResponse uploadResponse) {
                            UploadEmitterAction.this.listener.onSuccess(uploadResponse);
                        }

                        @Override
                        public void call(UploadResponse uploadResponse) {
                            notifyListener(uploadResponse);
                        }
                    }).subscribe(new DefaultSubscriber("UploadAfterRequestOnSubscribe UploadListener<RspUpLoad> listener  onFinish"));
                }
                emitter.onNext(uploadResponse);
            }

            @Override
            public void onError(final UploadTask task, final String msg, final Exception e) {
                if (UploadEmitterAction.this.listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UploadEmitterAction.this.listener.onFailure(task, msg, e);
                        }
                    });
                }
                // A failure is also delivered as a normal value: an UploadResponse with success
                // false, the given message and the request param. For a non-2xx status reported by
                // UploadExecutor, the exception is null.
                UploadResponse uploadResponse = new UploadResponse();
                uploadResponse.setSuccess(false);
                uploadResponse.setErrorMsg(msg);
                uploadResponse.setUploadParam(UploadEmitterAction.this.param);
                emitter.onNext(uploadResponse);
                // Reports the exception to Bugly crash reporting as a caught exception.
                CrashReport.postCatchedException(e);
            }
        };
        // Headers and file are set before enqueue, because enqueue starts the upload at once
        // through UploadExecutor.
        request.addHeaders(toHttpHeaders(this.param.headerMap));
        request.setFile(this.param.file);
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
            }
        });
        this.uploadManager.enqueue(this.param.taskTag, request, callback);
    }

    /**
     * Copies each map entry into HttpHeaders; a null map yields an empty header set.
     */
    private HttpHeaders toHttpHeaders(Map<String, String> headerMap) {
        HttpHeaders httpHeaders = new HttpHeaders();
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                httpHeaders.put(key, headerMap.get(key));
            }
        }
        return httpHeaders;
    }
}
