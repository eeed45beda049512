/*
 * A mutable record of one upload. It holds the request and its URL, the callback that receives
 * results, the executor running it, and progress fields for state, bytes, total, speed and ratio.
 * UploadExecutor fills the progress fields from its background thread, and UploadResultHandler
 * sets the state before dispatching to the callback.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.request.BaseRequest;

public class UploadTask {
    private UploadCallback callback;
    private float progressRatio;
    private BaseRequest request;
    private long speed;
    private String taskTag;
    private long totalBytes;
    private long uploadedBytes;
    private UploadExecutor executor;
    private String url;
    private int state;

    public String getUrl() {
        return this.url;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgressRatio(float progressRatio) {
        this.progressRatio = progressRatio;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseRequest getRequest() {
        return this.request;
    }

    public void setRequest(BaseRequest request) {
        // The URL is copied from the request here, so equals depends on setRequest having been
        // called.
        this.request = request;
        setUrl(request.getUrl());
    }

    public void setExecutor(UploadExecutor executor) {
        this.executor = executor;
    }

    public UploadCallback getCallback() {
        return this.callback;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    // Tasks are equal when they target the same URL
    @Override
    public boolean equals(Object o) {
        // Rejects null and objects that are not tasks before comparing URLs. Two tasks for the
        // same URL with different files or callbacks still count as equal.
        if (o == null || !(o instanceof UploadTask)) {
            return false;
        }
        return getUrl().equals(((UploadTask) o).getUrl());
    }
}
