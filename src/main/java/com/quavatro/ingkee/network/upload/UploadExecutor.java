/*
 * Runs one UploadTask in the background. The constructor attaches the callback and starts the task
 * on the shared executor. onPreExecute reports state 1. doInBackground reports state 2, runs the
 * request with a progress reporter, parses a successful response, and ends with state 3 or 4. Each
 * report goes through sendResult to the shared UploadResultHandler. When the run ends, the task
 * leaves UploadManager's list.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Message;

import com.quavatro.ingkee.network.download.task.BaseAsyncTask;

import okhttp3.Response;

public class UploadExecutor<T> extends BaseAsyncTask<Void, UploadTask, UploadTask> {
    private UploadTask task;
    private UploadResultHandler resultHandler;

    /**
     * Copies the byte counts, speed and ratio into the task before each report, so the callbacks
     * read these figures from the task rather than from the message.
     */
    private class ProgressReporter extends UploadProgressListener<T> {
        private long lastReportTime = System.currentTimeMillis();

        public ProgressReporter() {
        }

        // Forward progress at most every 200 ms, and always on completion
        @Override
        public void onProgress(long uploadedBytes, long fileSize, float progress, long speed) {
            if (System.currentTimeMillis() - this.lastReportTime >= 200 || progress == 1.0f) {
                UploadExecutor.this.task.setState(2);
                UploadExecutor.this.task.setUploadedBytes(uploadedBytes);
                UploadExecutor.this.task.setSpeed(speed);
                UploadExecutor.this.task.setProgressRatio(progress);
                UploadExecutor.this.task.setTotalBytes(fileSize);
                UploadExecutor.this.sendResult(null, null, null, 2);
                this.lastReportTime = System.currentTimeMillis();
            }
        }
    }

    public UploadExecutor(UploadTask task, UploadCallback<T> callback) {
        final UploadManager uploadManager = UploadManager.getInstance();
        this.task = task;
        this.task.setCallback(callback);
        this.resultHandler = uploadManager.getResultHandler();
        // Execution begins from the constructor, so the task must already hold its request when
        // this object is created.
        executeOnExecutor(uploadManager.getExecutorProvider().getExecutor(), new Void[0]);
    }

    @Override
    protected void onPreExecute() {
        UploadCallback callback = this.task.getCallback();
        if (callback != null) {
            callback.onStart(this.task);
        }
        this.task.setSpeed(0);
        this.task.setState(1);
        sendResult(null, null, null, 1);
    }

    @Override
    protected UploadTask doInBackground(Void... params) {
        // A task cancelled before it runs returns without sending any result, so its callback
        // receives no further event.
        if (isCancelled()) {
            return this.task;
        }
        this.task.setSpeed(0);
        this.task.setState(2);
        sendResult(null, null, null, 2);
        Response response = null;
        try {
            response = this.task.getRequest().setUploadListener(new ProgressReporter()).execute();
        } catch (Exception e) {
            e.printStackTrace();
            this.task.setSpeed(0);
            this.task.setState(4);
            sendResult(null, "网络异常", e, 4);
            return this.task;
        }
        if (response.isSuccessful()) {
            try {
                // parseResponse runs here on the background thread, and its value becomes the data
                // passed to onSuccess.
                T data = (T) this.task.getCallback().parseResponse(response);
                this.task.setSpeed(0);
                this.task.setState(3);
                sendResult(data, null, null, 3);
            } catch (Exception e2) {
                e2.printStackTrace();
                response.close();
                this.task.setSpeed(0);
                this.task.setState(4);
                sendResult(null, "解析数据对象出错", e2, 4);
            }
        } else {
            response.close();
            this.task.setSpeed(0);
            this.task.setState(4);
            sendResult(null, "数据返回失败", null, 4);
        }
        return this.task;
    }

    @Override
    protected void onPostExecute(UploadTask task) {
        UploadManager.getInstance().remove(task);
    }

    /**
     * State travels inside the message because the task's own state may change before the handler
     * runs.
     */
    private synchronized void sendResult(T data, String message, Exception exception, int state) {
        UploadResultHandler.Result<T> uploadResult = new UploadResultHandler.Result<>();
        uploadResult.task = this.task;
        uploadResult.message = message;
        uploadResult.exception = exception;
        uploadResult.data = data;
        uploadResult.state = state;
        Message msg = this.resultHandler.obtainMessage();
        msg.obj = uploadResult;
        this.resultHandler.sendMessage(msg);
    }
}
