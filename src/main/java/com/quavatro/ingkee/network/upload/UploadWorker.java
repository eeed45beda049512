/*
 * The public upload entry point. It wraps the param in an Observable and hands it to a new
 * UploadClient. Instead of ending the stream with an error, it turns any error into an
 * UploadResponse.
 */
package com.quavatro.ingkee.network.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import rx.Observable;
import rx.functions.Func1;

public class UploadWorker {
    public static Observable<UploadResponse> upload(final UploadListener listener, final ReqUploadParam param) {
        return Observable.just(param).concatMap(new Func1<ReqUploadParam, Observable<UploadResponse>>() {
            public Observable<UploadResponse> startUpload(ReqUploadParam param) {
                return UploadClient.getInstance().upload(param, listener);
            }

            @Override
            public Observable<UploadResponse> call(ReqUploadParam uploadParam) {
                return startUpload(uploadParam);
            }
        }).onErrorReturn(new Func1<Throwable, UploadResponse>() {
            public UploadResponse handleError(Throwable tw) {
                Log.e("UploadWorker", "call: throwable:" + tw);
                // The replacement response keeps its defaults of success false, error code -1 and
                // no message, and carries only the request param, so subscribers can still tell
                // which upload failed.
                UploadResponse response = new UploadResponse();
                response.setUploadParam(param);
                return response;
            }

            @Override
            public UploadResponse call(Throwable throwable) {
                return handleError(throwable);
            }
        });
    }
}
