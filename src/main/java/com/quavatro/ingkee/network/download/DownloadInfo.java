/*
 * One download record: where the file comes from and goes, how far it got and its state (0 idle,
 * 1 started, 2 downloading, 3 paused, 4 done, 5 error). It maps to a row of download_table, whose
 * downloadRequest blob holds the request as a serialized DownloadRequest so that a saved download
 * can be resumed.
 */
package com.quavatro.ingkee.network.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.quavatro.ingkee.network.http.request.BaseRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DownloadInfo {
    private String taskKey;
    private String url;
    private String targetFolder;
    private String targetPath;
    private String fileName;
    /**
     * Stored exactly as set through setProgress; nothing here derives it from downloadLength and
     * totalLength.
     */
    private float progress;
    private long totalLength;
    private long downloadLength;
    private long networkSpeed;
    private int state;
    /**
     * request, task and listener are links held at runtime. Only request reaches the row, and only
     * as a DownloadRequest copy.
     */
    private BaseRequest request;
    private DownloadTask task;
    private DownloadListener listener;

    /**
     * Maps each scalar field to the column of the same name. The downloadRequest column is added
     * only when request is set and its copy serializes. Otherwise that column is simply absent
     * from the values.
     */
    public static ContentValues buildContentValues(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskKey", info.taskKey);
        values.put("url", info.url);
        values.put("targetFolder", info.targetFolder);
        values.put("targetPath", info.targetPath);
        values.put("fileName", info.fileName);
        values.put("progress", info.progress);
        values.put("totalLength", info.totalLength);
        values.put("downloadLength", info.downloadLength);
        values.put("networkSpeed", info.networkSpeed);
        values.put("state", info.state);
        if (info.request != null) {
            // Copies URL, method, headers, params and cache settings into a separate
            // DownloadRequest. That copy is what gets serialized, not the BaseRequest itself.
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.url = info.request.getOriginUrl();
            downloadRequest.method = DownloadRequest.getMethod(info.request);
            downloadRequest.headers = info.request.getHeaders();
            downloadRequest.params = info.request.getParams();
            downloadRequest.cacheKey = info.request.getCacheKey();
            downloadRequest.cacheMode = info.request.getCacheMode();
            downloadRequest.cacheTime = info.request.getCacheTime();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(downloadRequest);
                // Closing the ObjectOutputStream flushes its buffer before the bytes are taken
                // out.
                out.close();
                values.put("downloadRequest", bytes.toByteArray());
            } catch (Exception e) {
                // A serialization failure only prints the stack trace; the scalar columns are
                // still returned.
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Looks up every column by name. getColumnIndex returns -1 for a missing column, and the read
     * then fails. task and listener are not stored, so they stay null here.
     */
    public static DownloadInfo parseCursor(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.taskKey = cursor.getString(cursor.getColumnIndex("taskKey"));
        info.url = cursor.getString(cursor.getColumnIndex("url"));
        info.targetFolder = cursor.getString(cursor.getColumnIndex("targetFolder"));
        info.targetPath = cursor.getString(cursor.getColumnIndex("targetPath"));
        info.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        info.progress = cursor.getFloat(cursor.getColumnIndex("progress"));
        info.totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
        info.downloadLength = cursor.getLong(cursor.getColumnIndex("downloadLength"));
        info.networkSpeed = cursor.getLong(cursor.getColumnIndex("networkSpeed"));
        info.state = cursor.getInt(cursor.getColumnIndex("state"));
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("downloadRequest"));
        // A null blob leaves request null.
        if (blob != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
                DownloadRequest downloadRequest = (DownloadRequest) in.readObject();
                in.close();
                // Rebuilds the request from URL and method. If createRequest returns null, headers
                // and params are not applied and request stays null.
                info.request = DownloadRequest.createRequest(downloadRequest.url, downloadRequest.method);
                if (info.request != null) {
                    // Only headers and params are added back to the rebuilt request. The cache
                    // fields stored in the blob are not applied here.
                    info.request.addHeaders(downloadRequest.headers).addParams(downloadRequest.params);
                }
            } catch (Exception e) {
                // A blob that can't be read or cast is reported and skipped; the other fields are
                // still filled and info is returned.
                e.printStackTrace();
            }
        }
        return info;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseRequest getRequest() {
        return request;
    }

    /**
     * The row gets a copy taken when buildContentValues runs. Later changes to this request are
     * not saved until the values are built again.
     */
    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public DownloadTask getTask() {
        return task;
    }

    /**
     * Kept only in memory; never written to or read back from the row.
     */
    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public DownloadListener getListener() {
        return listener;
    }

    /**
     * Kept only in memory; never written to or read back from the row.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
