/*
 * Receives the outcome of a recording download, with the model that was requested.
 */
package com.syvirio.yuemao.business.user.home.model.record;

public interface RecordDownloadCallback {

    void onDownloadSuccess(RecordFileDownloadModel model);

    void onDownloadFailed(RecordFileDownloadModel model);
}
