/*
 * Turns an upload request into an Observable. The manager is moved onto the MainScheduler, and
 * concatMap builds an emitter-backed Observable that runs UploadEmitterAction.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.http.MainScheduler;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public class UploadClient {
    /**
     * Returns a fresh instance on every call, so the synchronized upload method locks only that
     * instance.
     */
    public static UploadClient getInstance() {
        return new UploadClient();
    }

    private UploadClient() {
    }

    public synchronized Observable<UploadResponse> upload(final ReqUploadParam param, final UploadListener listener) {
        final UploadManager uploadManager = NetworkService.getUploadManager();
        return Observable.just(uploadManager).observeOn(MainScheduler.getScheduler()).concatMap(new Func1<UploadManager, Observable<UploadResponse>>() {
            @Override
            public Observable<UploadResponse> call(UploadManager manager) {
                // BUFFER mode queues every emitted response when the subscriber is slower than the
                // upload callbacks.
                return Observable.fromEmitter(new UploadEmitterAction(uploadManager, param, listener), Emitter.BackpressureMode.BUFFER);
            }
        });
    }
}
