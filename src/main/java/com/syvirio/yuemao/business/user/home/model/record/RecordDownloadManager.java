/*
 * Downloads voice recordings into a local audio folder and tells whether one is already on disk.
 * Each URL maps to a file named by its hash plus .voc. When a download completes, a second .finish
 * marker file is written. isDownloaded requires both files, so a partial file without a marker
 * counts as missing. A DownloadTask per request carries the download worker's events to the
 * caller's RecordDownloadCallback, and the single shared instance keeps thread-safe lists of
 * started paths and of tasks still waiting for a result.
 */
package com.syvirio.yuemao.business.user.home.model.record;

import android.text.TextUtils;

import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.util.FileUtil;
import com.quavatro.ingkee.base.utils.digest.DigestUtil;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.network.download.DownloadInfo;
import com.quavatro.ingkee.network.download.DownloadListener;
import com.quavatro.ingkee.network.download.DownloadWorker;
import com.quavatro.ingkee.network.download.param.ReqDownloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.storage.AppDirs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordDownloadManager {

    private static final String logTag = RecordDownloadManager.class.getSimpleName();

    private static volatile RecordDownloadManager instance;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads fully constructed.
     */
    public static RecordDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RecordDownloadManager.class) {
                if (instance == null) {
                    instance = new RecordDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Paths of started downloads, added in onTaskAdded; nothing in this class removes them.
     * Copy-on-write lists let download threads add and remove without locking.
     */
    private List<String> downloadedPaths = new CopyOnWriteArrayList<>();
    /**
     * Tasks with a non-null callback, held between onTaskAdded and onComplete or onError.
     */
    private List<DownloadTask> listeners = new CopyOnWriteArrayList<>();

    /**
     * 下载录音
     *
     * @param model    下载的数据模型
     * @param listener 下载的监听回调
     */
    public void downloadRecord(final RecordFileDownloadModel model, final RecordDownloadCallback listener) {
        // A null model or empty link returns silently, without calling the listener.
        if (model == null || TextUtils.isEmpty(model.full_link)) {
            return;
        }
        ReqDownloadParam param = new ReqDownloadParam(model.full_link);
        // The name comes from a hash of the URL, so downloading the same link again targets the
        // same file; a link hashing to h is saved as h.voc inside getFolder().
        param.fileName = this.getFileName(model.full_link);
        param.folder = this.getFolder();
        // A new listener per call; the download starts only when the returned observable is
        // subscribed.
        DownloadWorker.download(new DownloadTask(model, listener), param)
                .subscribe(new DefaultSubscriber("RecordDownloadManager downloadRecordFile()"));
    }

    /**
     * 判断文件是否已经存在
     */
    public boolean isDownloaded(String fullUrl) {
        if (StringUtil.isEmpty(fullUrl)) {
            return false;
        }

        // Both the audio file and its marker must exist; the marker is written only in onComplete,
        // so an interrupted download that left a partial .voc still reports false.
        String finishFlagName = this.getFolder() + this.getFinishFlagName(fullUrl);
        return FileUtil.exists(this.getFolder() + this.getFileName(fullUrl)) &&
                FileUtil.exists(finishFlagName);
    }

    /**
     * 获取录音的文件名
     *
     * @param full_link 文件路径
     * @return <p>文件名</p>
     */
    private String getFileName(String full_link) {
        return DigestUtil.hash(full_link) + ".voc";
    }

    /**
     * 获取录音的保存路径
     *
     * @return <p>文件夹路径</p>
     */
    public String getFolder() {
        // Recomputed on every call rather than cached, so it follows whatever AppUtil.getSubFolder
        // returns at that moment.
        return AppDirs.getAudioDir() + AppUtil.getSubFolder();
    }

    /**
     * 获取完整的文件路径
     *
     * @param full_link 下载地址
     * @return <p>文件路径</p>
     */
    public String getFilePath(String full_link) {
        return this.getFolder() + this.getFileName(full_link);
    }

    /**
     * 获取标识文件的文件名
     */
    private String getFinishFlagName(String fullUrl) {
        // For example, h.voc gets the marker h.voc.finish in the same folder.
        return this.getFileName(fullUrl) + ".finish";
    }

    /**
     * 具体的下载内容任务
     */
    private class DownloadTask extends DownloadListener {

        public RecordDownloadCallback listener;

        private RecordFileDownloadModel model;

        DownloadTask(RecordFileDownloadModel model, RecordDownloadCallback listener) {
            this.model = model;
            this.listener = listener;
        }

        @Override
        public void onTaskAdded(String path) {
            super.onTaskAdded(path);
            // 记录下载标识，有回调时同时记录该任务
            if (!TextUtils.isEmpty(path)) {
                downloadedPaths.add(path);
                if (this.listener != null) {
                    listeners.add(this);
                }
            }
        }

        /**
         * Progress is ignored; callers hear only success or failure.
         */
        @Override
        public void onProgress(DownloadInfo task) {

        }

        @Override
        public void onComplete(DownloadInfo task) {
            // Drops the task from the pending list first, whatever follows.
            listeners.remove(this);
            // A task is only built in downloadRecord after its null check, so model is non-null
            // here and this branch runs.
            if (this.model != null) {
                // Writes the marker file, whose content is the downloaded file's path;
                // isDownloaded checks only that the marker exists.
                AppUtil.writeToFile(getFolder() + getFinishFlagName(this.model.full_link), RecordDownloadManager.this.getFilePath(this.model.full_link));
                // 文件下载成功
                if (this.listener != null) {
                    this.listener.onDownloadSuccess(this.model);
                }
            }
        }

        @Override
        public void onError(DownloadInfo task, String path, Exception e) {
            listeners.remove(this);
            // Without a callback the failure is silent; no marker is written, so isDownloaded
            // stays false for this link.
            if (this.listener == null || model == null) {
                return;
            }
            this.listener.onDownloadFailed(this.model);
        }
    }
}
