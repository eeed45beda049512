/*
 * Small builder that pairs a client with a call, records whether timeouts should be retried, and
 * turns them into an Observable backed by a CallEmitter.
 */
package com.quavatro.ingkee.network.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import rx.Emitter;
import rx.Observable;

public class ObservableCall {

    private Call call;
    private boolean retry = false;
    private OkHttpClient client;

    public ObservableCall(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }

    public static ObservableCall create(OkHttpClient client, Call call) {
        return new ObservableCall(client, call);
    }

    public ObservableCall setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public Observable<ResponseData> toObservable() {
        // BUFFER holds emitted ResponseData until the subscriber requests it.
        return Observable.fromEmitter(new CallEmitter(client, call, retry),
                Emitter.BackpressureMode.BUFFER);
    }
}
