/*
 * Bridges one download parameter set into an RxJava Emitter. call() starts the download through
 * DownloadManager and relays progress, completion and error to the caller's listener on the main
 * thread. On completion or error it pushes the resulting DownloadInfo into the emitter, and
 * unsubscribing cancels the task by its tag.
 */
package com.quavatro.ingkee.network.download;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.network.download.param.ReqDownloadParam;
import com.quavatro.ingkee.network.http.request.GetRequest;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class DownloadAction implements Action1 {
    private static final String TAG = DownloadAction.class.getSimpleName();
    private DownloadListener listener;
    private DownloadManager downloadManager;
    private ReqDownloadParam taskParam;

    public DownloadAction(DownloadManager downloadManager, ReqDownloadParam taskParam, DownloadListener listener) {
        this.taskParam = taskParam;
        this.downloadManager = downloadManager;
        this.listener = listener;
        // Fires onTaskAdded at construction, before any subscription has started the download.
        if (listener != null) {
            listener.onTaskAdded(taskParam.taskTag);
        }
    }

    @Override
    public void call(Object o) {
        download((Emitter<DownloadInfo>) o);
    }

    public void download(final Emitter<DownloadInfo> emitter) {
        GetRequest request = new GetRequest(this.taskParam.requestUrl);
        // Given to DownloadTask, it reposts every callback to the main looper, so the caller's
        // listener always runs there whatever thread raised the event. Progress updates are
        // relayed but never emitted; only final results reach the emitter.
        DownloadListener innerListener = new DownloadListener() {
            @Override
            public void onProgress(final DownloadInfo info) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(info);
                        }
                    });
                }
            }

            @Override
            public void onComplete(final DownloadInfo info) {
                if (DownloadAction.this.listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(info);
                        }
                    });
                }
                emitter.onNext(info);
            }

            @Override
            public void onError(final DownloadInfo info, final String message, final Exception error) {
                if (DownloadAction.this.listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(info, message, error);
                        }
                    });
                }
                emitter.onNext(info);
            }
        };
        // Registered before the download starts, so disposing the subscription at any later point
        // pauses the task through cancelTask.
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                downloadManager.cancelTask(taskParam.taskTag);
            }
        });
        final DownloadInfo info = this.downloadManager.download(this.taskParam.fileName, this.taskParam.taskTag, this.taskParam.folder, request, innerListener);
        // When the info is already in state 4 after DownloadManager verified the file, no
        // DownloadTask is created for it and the inner listener would never fire. This branch
        // therefore reports progress and completion directly and emits the info itself.
        if (info.getState() == 4) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info);
                        listener.onComplete(info);
                    }
                });
            }
            emitter.onNext(info);
        }
    }
}
