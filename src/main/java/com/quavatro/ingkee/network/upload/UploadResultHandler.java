/*
 * An Android Handler that receives upload results posted by UploadExecutor as Messages. It applies
 * the reported state to the task and routes each event to the callbacks according to that state.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Message;

public class UploadResultHandler extends Handler {
    private UploadCallback callback;

    /**
     * The message payload: the task, the parsed data for state 3, and the message and exception
     * for state 4.
     */
    public static class Result<T> {
        public UploadTask task;
        public T data;
        public String message;
        public Exception exception;
        public int state;
    }

    @Override
    public void handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            UploadTask task = result.task;
            if (task != null) {
                // The task's state is overwritten with the state captured at send time, so each
                // dispatch sees the state of its own message even if the task has moved on since.
                task.setState(result.state);
            }
            String message = result.message;
            Exception exception = result.exception;
            Object data = result.data;
            // An optional handler-wide callback is notified first, then the task's own callback.
            if (this.callback != null) {
                dispatch(this.callback, task, data, message, exception);
            }
            if (task != null) {
                UploadCallback cb = task.getCallback();
                if (cb != null) {
                    dispatch(cb, task, data, message, exception);
                }
            }
        }
    }

    // States: 0 queued, 1 started, 2 uploading, 3 finished, 4 failed
    private void dispatch(UploadCallback callback, UploadTask task, Object data, String message, Exception exception) {
        switch (task.getState()) {
            case 0:
            case 1:
            case 2:
                callback.onUpdate(task);
                return;
            case 3:
                callback.onUpdate(task);
                // A finished upload whose parsed data is null gets only onUpdate, never onSuccess.
                if (data != null) {
                    callback.onSuccess(data);
                    return;
                }
                return;
            case 4:
                callback.onUpdate(task);
                callback.onError(task, message, exception);
                return;
            default:
                return;
        }
    }
}
