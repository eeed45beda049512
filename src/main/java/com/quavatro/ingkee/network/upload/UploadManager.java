/*
 * The process-wide entry point for uploads. enqueue wraps a request in an UploadTask, records it
 * in a synchronized list until it ends and starts an UploadExecutor for it. The manager also owns the single
 * UploadResultHandler and ExecutorProvider that every executor fetches.
 */
package com.quavatro.ingkee.network.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadManager {
    private static final String TAG = UploadManager.class.getSimpleName();
    private static UploadManager instance;
    private ExecutorProvider executorProvider;
    private List<UploadTask> list;
    private UploadResultHandler uploadResultHandler;

    /**
     * Creates the singleton lazily, with double-checked locking on the class.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    private UploadManager() {
        Log.d(TAG, "UploadManager");
        this.list = Collections.synchronizedList(new ArrayList());
        this.uploadResultHandler = new UploadResultHandler();
        this.executorProvider = new ExecutorProvider();
    }

    public synchronized <T> void enqueue(String taskTag, BaseRequest request, UploadCallback<T> callback) {
        UploadTask task = new UploadTask();
        task.setTaskTag(taskTag);
        task.setState(0);
        // Order matters here. The request, and with it the URL, must be set before UploadExecutor
        // is created, because creating the executor starts the upload, which reads the request
        // from the task.
        task.setRequest(request);
        this.list.add(task);
        task.setExecutor(new UploadExecutor(task, callback));
    }

    /**
     * Drops the ended task from the list; compared by identity, as tasks for one URL are equal.
     */
    public synchronized void remove(UploadTask task) {
        for (int i = this.list.size() - 1; i >= 0; i--) {
            if (this.list.get(i) == task) {
                this.list.remove(i);
            }
        }
    }

    public synchronized ExecutorProvider getExecutorProvider() {
        return this.executorProvider;
    }

    public synchronized UploadResultHandler getResultHandler() {
        return this.uploadResultHandler;
    }
}
