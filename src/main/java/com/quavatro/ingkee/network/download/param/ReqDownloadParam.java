/*
 * What to download and where to: the URL, the task key the download record is stored under (the
 * URL unless set), and the target folder and file name.
 */
package com.quavatro.ingkee.network.download.param;

public class ReqDownloadParam {
    public String requestUrl;
    public String taskTag;
    public String fileName;
    public String folder;

    public ReqDownloadParam(String requestUrl) {
        this.requestUrl = requestUrl;
        this.taskTag = requestUrl;
    }
}
