/*
 * Callback for file transfer progress and errors. Progress reports bytes done, total bytes, a
 * percent value and network speed in bytes.
 */
package com.quavatro.ingkee.network.http;

import okhttp3.Call;

public interface HttpProgressCallback {

    /***
     * 文件上传或下载进度
     * @param bytesWritten  已下载/上传字节数
     * @param totalBytes    总字节数
     * @param netSpeed      网速（bytes）
     */
    void onProgress(long bytesWritten, long totalBytes, float percent, long netSpeed);

    /***
     * 错误信息
     * @param call      失败的Call对象
     * @param exception 错误异常
     */
    void onError(Call call, Throwable exception);
}
