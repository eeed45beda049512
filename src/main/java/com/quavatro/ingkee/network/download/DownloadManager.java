/*
 * Owns the in-memory list of DownloadInfo records, keyed by task key, and decides whether a
 * request needs a new DownloadTask. init() loads saved records and must run before any download,
 * since it creates the UI handler and executor provider that DownloadTask reads from this
 * singleton. download() finds or creates the record, checks a finished file on disk, and starts a
 * task only for states 0, 3 and 5; cancelTask() pauses a running one.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.http.HttpUtils;
import com.quavatro.ingkee.network.http.request.BaseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private TaskExecutorProvider executorProvider;
    private List<DownloadInfo> tasks;
    private DownloadUiHandler uiHandler;

    /**
     * Created lazily on the first call; the synchronized block stops two threads from each
     * building an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    public synchronized void init() {
        // uiHandler doubles as the initialized flag, so repeated calls do nothing.
        if (this.uiHandler == null) {
            this.tasks = Collections.synchronizedList(new ArrayList());
            this.uiHandler = new DownloadUiHandler();
            this.executorProvider = new TaskExecutorProvider();
            this.tasks = DownloadDBManager.INSTANCE.getAll();
            if (this.tasks != null && !this.tasks.isEmpty()) {
                for (DownloadInfo info : this.tasks) {
                    // Records loaded in state 1, 2 or 3 have no running task in this process, so
                    // they are reset to 0 and saved, letting the next download() start them again.
                    if (info.getState() == 1 || info.getState() == 2 || info.getState() == 3) {
                        info.setState(0);
                        DownloadDBManager.INSTANCE.replace(info);
                    }
                }
            }
        }
    }

    /**
     * A record marked 4 whose file is missing or whose size differs from totalLength is reset to 0
     * so it will be downloaded again; for example, 800 bytes on disk against 1000 expected
     * triggers the reset.
     */
    private synchronized void verifyFile(DownloadInfo info) {
        if (info.getState() == 4) {
            File file = new File(info.getTargetPath());
            if (!file.exists() || file.length() != info.getTotalLength()) {
                HttpUtils.resetDownload(info);
                info.setState(0);
                DownloadDBManager.INSTANCE.replace(info);
            }
        }
    }

    public synchronized DownloadInfo download(String fileName, String taskKey, String targetPath, BaseRequest request, DownloadListener listener) {
        return startDownload(fileName, taskKey, targetPath, request, listener, false);
    }

    /**
     * Only called from the synchronized download(), so the list lookup and insert happen under the
     * manager lock.
     */
    private DownloadInfo startDownload(String fileName, String taskKey, String targetPath, BaseRequest request, DownloadListener listener, boolean reloadRecord) {
        DownloadInfo info = findTask(taskKey);
        if (info == null) {
            File file = new File(targetPath, fileName);
            info = new DownloadInfo();
            info.setUrl(request.getOriginUrl());
            info.setTaskKey(taskKey);
            info.setFileName(fileName);
            info.setRequest(request);
            info.setState(0);
            info.setTargetFolder(targetPath);
            info.setTargetPath(file.getAbsolutePath());
            DownloadDBManager.INSTANCE.replace(info);
            this.tasks.add(info);
        }
        verifyFile(info);
        if (info.getState() == 0 || info.getState() == 3 || info.getState() == 5) {
            info.setTask(new DownloadTask(info, reloadRecord, listener));
        }
        return info;
    }

    public synchronized void cancelTask(String taskKey) {
        DownloadInfo info = findTask(taskKey);
        if (info != null) {
            // Does nothing for a record in state 0 or 4, or for one without a task.
            if (!(info.getState() == 0 || info.getState() == 4 || info.getTask() == null)) {
                info.getTask().pause();
            }
        }
    }

    public synchronized DownloadInfo findTask(String taskKey) {
        if (this.tasks != null) {
            for (DownloadInfo info : this.tasks) {
                if (taskKey.equals(info.getTaskKey())) {
                    return info;
                }
            }
        }
        return null;
    }

    public TaskExecutorProvider getExecutorProvider() {
        return this.executorProvider;
    }

    public DownloadUiHandler getUiHandler() {
        return this.uiHandler;
    }
}
