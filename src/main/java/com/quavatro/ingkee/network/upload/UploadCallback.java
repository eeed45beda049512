/*
 * Receives the lifecycle of one upload: onStart before the run, onUpdate on each state change,
 * then onSuccess or onError. parseResponse turns the raw OkHttp Response into the value passed to
 * onSuccess.
 */
package com.quavatro.ingkee.network.upload;

import okhttp3.Response;

public abstract class UploadCallback<T> {
    /**
     * A no-op callback whose parseResponse hands back the raw Response unchanged.
     */
    public static final UploadCallback EMPTY = new UploadCallback() {
        @Override
        public void onUpdate(UploadTask task) {
        }

        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onError(UploadTask task, String msg, Exception e) {
        }

        @Override
        public Object parseResponse(Response response) throws Exception {
            return passThrough(response);
        }

        public Response passThrough(Response response) throws Exception {
            return response;
        }
    };

    public abstract void onError(UploadTask uploadTask, String msg, Exception exception);

    public abstract void onSuccess(T t);

    public abstract void onUpdate(UploadTask uploadTask);

    public abstract T parseResponse(Response response) throws Exception;

    public void onStart(UploadTask task) {
    }
}
