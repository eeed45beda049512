/*
 * Caller-facing upload events. UploadEmitterAction delivers them on the main thread, and onStart
 * and onUpdate have empty defaults, so overriding them is optional.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;

public abstract class UploadListener {
    public abstract void onFailure(UploadTask uploadTask, String msg, Exception exception);

    public abstract void onSuccess(UploadResponse uploadResponse);

    public void onUpdate(UploadTask uploadTask) {
    }

    public void onStart(UploadTask task) {
    }
}
