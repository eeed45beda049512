/*
 * A progress hook with a no-op default, so subclasses override only what they need.
 */
package com.quavatro.ingkee.network.upload;

public abstract class UploadProgressListener<T> {
    public void onProgress(long uploadedBytes, long fileSize, float progress, long speed) {
    }
}
