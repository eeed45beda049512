/*
 * Defines the callbacks a download reports to: the three abstract ones must be implemented, while
 * onTaskChanged and onTaskAdded default to no-ops. EMPTY can be passed where no callbacks are
 * wanted.
 */
package com.quavatro.ingkee.network.download;

public abstract class DownloadListener {
    public static final DownloadListener EMPTY = new DownloadListener() {
        @Override
        public void onComplete(DownloadInfo info) {
        }

        @Override
        public void onError(DownloadInfo info, String errMsg, Exception e) {
        }

        @Override
        public void onProgress(DownloadInfo info) {
        }
    };

    public abstract void onComplete(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errMsg, Exception exception);

    public abstract void onProgress(DownloadInfo downloadInfo);

    /**
     * Called from DownloadTask.onPreExecute just before the task marks itself started.
     */
    public void onTaskChanged(DownloadInfo downloadInfo) {
    }

    public void onTaskAdded(String task) {
    }
}
