/*
 * Turns one OkHttp call into an RxJava source. When it is subscribed, call() enqueues the call and
 * pushes one ResponseData into the emitter, then completes, on success and on failure alike, so errors arrive through
 * onNext with an error message rather than through onError. When retryOnTimeout is set, a socket
 * timeout is retried with a new call, up to maxRetries times. Every timeout and every response is
 * also posted to the EventBus.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.event.TimeoutEvent;
import com.quavatro.ingkee.network.event.ResponseEvent;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import de.greenrobot.event.EventBus;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class CallEmitter implements Action1<Emitter<ResponseData>> {

    private Call call;
    private OkHttpClient client;

    private final int maxRetries = 10;

    private boolean retryOnTimeout = true;
    /**
     * Counts retries across all attempts of this emitter. With maxRetries at 10, a call gets at
     * most 11 attempts, and the 11th timeout is emitted as an error.
     */
    private int retryCount = 0;

    public CallEmitter(OkHttpClient client, Call call, boolean retryOnTimeout) {
        this.call = call;
        this.client = client;
        this.retryOnTimeout = retryOnTimeout;
    }

    @Override
    public void call(final Emitter<ResponseData> responseEmitter) {
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException &&
                        retryOnTimeout &&
                        retryCount < maxRetries) {
                    retryCount++;

                    // Retries with a new call that the client builds from the failed one, and
                    // reuses this callback so the same counter and emitter apply. The new call
                    // replaces the field, so a cancel reaches the call that is running.
                    CallEmitter.this.call = client.newCall(call.request());
                    CallEmitter.this.call.enqueue(this);
                } else {
                    ResponseData responseData = new ResponseData("");
                    responseData.setErrorMessage(e.getMessage());
                    responseEmitter.onNext(responseData);
                    responseEmitter.onCompleted();
                }

                // Posted on every timeout, including timeouts that were retried.
                if (e instanceof SocketTimeoutException) {
                    TimeoutEvent event = new TimeoutEvent(call.request().url().toString());

                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body cut off while it is read fails the call like a failed request.
                String jsonString;
                try {
                    jsonString = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }

                ResponseData responseData = new ResponseData(jsonString);
                responseEmitter.onNext(responseData);
                responseEmitter.onCompleted();

                // The event is posted after onNext, so subscribers see the data before any
                // EventBus listener does.
                ResponseEvent event = new ResponseEvent(call.request().url().toString(), response.code(), jsonString);

                EventBus.getDefault().post(event);
            }
        };

        responseEmitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                call.cancel();
            }
        });

        call.enqueue(callback);
    }
}
