/*
 * Serializes every read and write of the download table through one process-wide enum instance.
 * Each method takes the single ReentrantLock, forwards to a DownloadInfoDao, and releases the lock
 * in finally, so a DAO call that throws never leaves the lock held. DownloadManager and
 * DownloadTask use it to load saved tasks at startup and to persist each state change.
 */
package com.quavatro.ingkee.network.download;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public enum DownloadDBManager {
    INSTANCE;
    /**
     * Shared by all methods, so DAO calls from the UI thread and from download threads never
     * overlap.
     */
    private Lock mLock;
    private DownloadInfoDao infoDao;

    DownloadDBManager() {
        this.mLock = new ReentrantLock();
        this.infoDao = new DownloadInfoDao();
    }

    public DownloadInfo get(String taskKey) {
        this.mLock.lock();
        try {
            return this.infoDao.findByTaskKey(taskKey);
        } finally {
            this.mLock.unlock();
        }
    }

    public List<DownloadInfo> getAll() {
        this.mLock.lock();
        try {
            return this.infoDao.getAll();
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * Returns the same object it was given, so callers can keep working with it.
     */
    public DownloadInfo replace(DownloadInfo info) {
        this.mLock.lock();
        try {
            this.infoDao.replace(info);
        } finally {
            this.mLock.unlock();
        }
        return info;
    }

    public void delete(String taskKey) {
        this.mLock.lock();
        try {
            this.infoDao.deleteByTaskKey(taskKey);
        } finally {
            this.mLock.unlock();
        }
    }

    public void create(DownloadInfo info) {
        this.mLock.lock();
        try {
            this.infoDao.replace(info);
        } finally {
            this.mLock.unlock();
        }
    }

    public void update(DownloadInfo info) {
        this.mLock.lock();
        try {
            this.infoDao.updateInfo(info);
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * True only when deleteAll reports at least one removed row; an already empty table gives
     * false.
     */
    public boolean clear() {
        this.mLock.lock();
        try {
            int size = this.infoDao.deleteAll();
            if (size > 0) {
                return true;
            }
            return false;
        } finally {
            this.mLock.unlock();
        }
    }
}
