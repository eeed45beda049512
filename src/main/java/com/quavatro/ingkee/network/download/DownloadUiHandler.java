/*
 * Receives the DownloadMessage that DownloadTask posts for each state change and applies the
 * carried state to the DownloadInfo on the handler's own thread. It then forwards the event to a
 * handler-wide listener and to the listener attached to that info.
 */
package com.quavatro.ingkee.network.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownloadUiHandler extends Handler {
    private static final String TAG = DownloadUiHandler.class.getSimpleName();
    private DownloadListener listener;

    /**
     * A snapshot of one notification: the shared info plus the state, text and exception at send
     * time.
     */
    public static class DownloadMessage {
        public Exception error;
        public DownloadInfo info;
        public String message;
        public int state;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadListener downloadListener = null;
        DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
        if (downloadMessage != null) {
            DownloadInfo info = downloadMessage.info;
            if (info != null) {
                // The state in the message overrides whatever the info holds when the message is
                // handled.
                info.setState(downloadMessage.state);
                downloadListener = info.getListener();
            }
            String message = downloadMessage.message;
            Exception error = downloadMessage.error;
            if (this.listener != null) {
                dispatchEvent(this.listener, info, message, error);
            }
            if (downloadListener != null) {
                dispatchEvent(downloadListener, info, message, error);
            }
        } else {
            Log.e(TAG, "DownloadUIHandler DownloadInfo null");
        }
    }

    private void dispatchEvent(DownloadListener l, DownloadInfo info, String message, Exception error) {
        // States 0 to 3 only report progress; 4 adds onComplete and 5 adds onError, each after
        // onProgress, and any other value is ignored.
        switch (info.getState()) {
            case 0:
            case 1:
            case 2:
            case 3:
                l.onProgress(info);
                break;
            case 4:
                l.onProgress(info);
                l.onComplete(info);
                break;
            case 5:
                l.onProgress(info);
                l.onError(info, message, error);
                break;
            default:
                break;
        }
    }
}
