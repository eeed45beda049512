/*
 * One file to upload: the URL it goes to, the method ("PUT", else POST), extra headers and the
 * tag the upload task is known by (the file's path).
 */
package com.quavatro.ingkee.network.upload.param;

import java.io.File;
import java.util.Map;

public class ReqUploadParam {
    public String requestUrl;
    public File file;
    public String method = "POST";
    public Map<String, String> headerMap;
    public String taskTag;

    public ReqUploadParam(String requestUrl, File file) {
        this.requestUrl = requestUrl;
        this.file = file;
        this.taskTag = file.getAbsolutePath();
    }
}
