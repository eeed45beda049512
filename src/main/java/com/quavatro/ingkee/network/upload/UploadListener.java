/*
 * Caller-facing upload events. UploadEmitterAction delivers them on the main thread, and onStart
 * has an empty default, so overriding it is optional.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;

public abstract class UploadListener {
    public abstract void onError(UploadTask uploadTask, String str, Exception exception);

    public abstract void onFinish(UploadResponse uploadResponse);

    public abstract void onUpdate(UploadTask uploadTask);

    public void onStart(UploadTask task) {
    }
}
