/*
 * Runs one download on the shared executor and resumes from the recorded byte count with an HTTP
 * Range request. It writes into the target file through a RandomAccessFile that tracks progress
 * and speed, and ends in state 4 or 5, or in 0 or 3 when cancelled. Every state change goes
 * through notifyState, which saves the DownloadInfo and posts it to the DownloadUiHandler, where
 * the state is applied and listeners are called.
 */
package com.quavatro.ingkee.network.download;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.download.task.BaseAsyncTask;
import com.quavatro.ingkee.network.http.HttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;

public class DownloadTask extends BaseAsyncTask<Void, DownloadInfo, DownloadInfo> {
    private static final String TAG = DownloadTask.class.getSimpleName();
    private DownloadInfo info;
    private DownloadUiHandler handler;
    /**
     * Chooses between state 3 and state 0 when the copy loop ends after cancellation.
     */
    private boolean paused;
    private boolean reloadRecord;
    /**
     * Set when the transfer begins; ProgressFile measures speed against it.
     */
    private long startTime;

    /**
     * Execution starts right here, so DownloadManager.init() must already have run or the handler
     * and executor provider are null.
     */
    public DownloadTask(DownloadInfo info, boolean isReload, DownloadListener listener) {
        this.info = info;
        this.reloadRecord = isReload;
        info.setListener(listener);
        this.handler = DownloadManager.getInstance().getUiHandler();
        executeOnExecutor(DownloadManager.getInstance().getExecutorProvider().getPool(), new Void[0]);
    }

    /**
     * For states 1, 3 and 5 the record is set to 0 at once and reported. The cancel flag then
     * makes copyStream and doInBackground stop at their next isCancelled() check.
     */
    public void pause() {
        if (this.info.getState() == 3 || this.info.getState() == 5 || this.info.getState() == 1) {
            this.info.setNetworkSpeed(0);
            this.info.setState(0);
            notifyState(null, null, 0);
        } else {
            this.paused = true;
        }
        super.cancel(false);
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute:" + this.info.getFileName());
        DownloadListener listener = this.info.getListener();
        if (listener != null) {
            listener.onTaskChanged(this.info);
        }
        // A reload request clears earlier progress once, before the first start.
        if (this.reloadRecord) {
            HttpUtils.resetDownload(this.info);
            this.reloadRecord = false;
        }
        this.info.setNetworkSpeed(0);
        this.info.setState(1);
        notifyState(null, null, 1);
    }

    @Override
    protected void onPostExecute(DownloadInfo result) {
    }

    @Override
    protected DownloadInfo doInBackground(Void... params) throws IOException {
        if (!isCancelled()) {
            Log.d(TAG, "doInBackground:" + this.info.getFileName());
            this.startTime = System.currentTimeMillis();
            this.info.setNetworkSpeed(0);
            this.info.setState(2);
            notifyState(null, null, 2);
            String fileName = this.info.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                throw new IllegalAccessError("fileName不能为null");
            }
            File targetFile;
            // The resume point is the byte count saved by the previous run.
            long offset = this.info.getDownloadLength();
            // Builds the target path from the folder and file name when none was stored, creating
            // the folder first.
            if (TextUtils.isEmpty(this.info.getTargetPath())) {
                File file = new File(this.info.getTargetFolder());
                if (!file.exists()) {
                    file.mkdirs();
                }
                targetFile = new File(file, fileName);
                this.info.setTargetPath(targetFile.getAbsolutePath());
            }
            DirectoryUtils.createDirectories(this.info.getTargetFolder());
            targetFile = new File(this.info.getTargetPath());
            // A record that claims more bytes than exist cannot be resumed, so the download
            // restarts from byte 0; for example, 5000 bytes saved against a 3000-byte file
            // triggers the restart.
            if (offset > targetFile.length() || offset > this.info.getTotalLength()) {
                Log.d(TAG, "doInBackground: file.length():" + targetFile.length());
                offset = 0;
                HttpUtils.resetDownload(this.info);
            }
            Response response = null;
            // Runs once per attempt and only repeats through the continue below, after the offset
            // has been reset to 0.
            while (true) {
                try {
                    if (this.info.getRequest() != null) {
                        // Asks only for the rest of the file; for example, offset 400 sends RANGE:
                        // bytes=400-.
                        response = this.info.getRequest().addHeader("RANGE", "bytes=" + offset + "-").execute();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    this.info.setNetworkSpeed(0);
                    this.info.setState(5);
                    notifyState("网络异常", exception, 5);
                    return this.info;
                }
                // No request, a 404 or any 5xx status leaves the loop and ends in state 5.
                if (response == null || response.code() == 404 || response.code() >= 500) {
                    break;
                }
                long contentLength = response.body().contentLength();
                // With a known total, a partial reply must cover exactly the remaining bytes.
                // Total 1000, offset 400 and contentLength 600 passes. A server that ignores Range
                // and sends 1000 gives 1400, so the offset drops to 0 and the request is repeated.
                if (this.info.getTotalLength() == 0) {
                    this.info.setTotalLength(contentLength);
                } else if (this.info.getTotalLength() != contentLength + offset) {
                    // The stored length no longer fits the server's answer, so request the whole file again
                    offset = 0;
                    HttpUtils.resetDownload(this.info);
                    this.info.setTotalLength(contentLength);
                    continue;
                }
                // The file already holds every byte, so the task finishes in state 4 without
                // copying.
                if (targetFile.exists() && targetFile.length() == offset && offset == this.info.getTotalLength() && offset > 0) {
                    this.info.setProgress(1.0f);
                    this.info.setNetworkSpeed(0);
                    this.info.setState(4);
                    notifyState(null, null, 4);
                    return this.info;
                }
                // ProgressFile starts its count at offset, and the seek appends after the bytes
                // already on disk.
                RandomAccessFile progressFile = new ProgressFile(targetFile, "rw", offset);
                progressFile.seek(offset);
                InputStream in = response.body().byteStream();
                try {
                    copyStream(in, progressFile);
                } catch (IOException exception) {
                    exception.printStackTrace();
                    this.info.setNetworkSpeed(0);
                    this.info.setState(5);
                    notifyState("文件读写异常", exception, 5);
                    return this.info;
                }
                // A cancelled task lands in 3 or 0 depending on paused, a full file still in state
                // 2 becomes 4, and a file whose length disagrees with the written count becomes 5.
                if (isCancelled()) {
                    Log.d(TAG, "state: 暂停 " + this.info.getState());
                    this.info.setNetworkSpeed(0);
                    if (this.paused) {
                        this.info.setState(3);
                    } else {
                        this.info.setState(0);
                    }
                    notifyState(null, null, this.info.getState());
                } else if (targetFile.length() == this.info.getTotalLength() && this.info.getState() == 2) {
                    this.info.setState(4);
                    notifyState(null, null, 4);
                } else if (targetFile.length() != this.info.getDownloadLength()) {
                    this.info.setNetworkSpeed(0);
                    this.info.setState(5);
                    notifyState("未知原因", null, 5);
                }
                return this.info;
            }
            this.info.setNetworkSpeed(0);
            this.info.setState(5);
            notifyState("服务器数据错误", null, 5);
            return this.info;
        }
        return this.info;
    }

    /**
     * Copies in 8192-byte chunks until the end of the stream or cancellation, and closes the file
     * and both streams in every case. Returns the number of bytes copied, or -1 if either argument
     * is null.
     */
    private int copyStream(InputStream input, RandomAccessFile output) throws IOException {
        if (input == null || output == null) {
            return -1;
        }
        int count = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        try {
            while (true) {
                int n = in.read(buffer, 0, 8192);
                if (n == -1 || isCancelled()) {
                    break;
                }
                output.write(buffer, 0, n);
                count += n;
            }
        } finally {
            try {
                output.close();
                in.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private void notifyState(String msg, Exception e, int state) {
        // Saved before posting, so the database already holds each state by the time the handler
        // runs.
        DownloadDBManager.INSTANCE.update(this.info);
        DownloadUiHandler.DownloadMessage downloadMessage = new DownloadUiHandler.DownloadMessage();
        downloadMessage.info = this.info;
        downloadMessage.state = state;
        downloadMessage.message = msg;
        downloadMessage.error = e;
        Message message = this.handler.obtainMessage();
        message.obj = downloadMessage;
        this.handler.sendMessage(message);
    }

    /**
     * Updates downloadLength, speed and progress on every write, and throttles UI notifications.
     */
    private final class ProgressFile extends RandomAccessFile {
        private long bytesWritten = 0;
        private long lastUpdateTime;
        private long sessionBytes = 0;

        ProgressFile(File file, String mode, long offset) throws FileNotFoundException {
            super(file, mode);
            this.bytesWritten = offset;
            this.lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            long newTotal = this.bytesWritten + count;
            this.sessionBytes += count;
            this.bytesWritten = newTotal;
            DownloadTask.this.info.setDownloadLength(this.bytesWritten);
            long elapse = System.currentTimeMillis() - DownloadTask.this.startTime;
            if (elapse == 0) {
                elapse++;
            }
            // Speed is bytes per millisecond for this run only, regardless of the resumed offset;
            // for example, 200000 new bytes over 400 ms gives 500. elapse is bumped to 1 to avoid
            // dividing by zero.
            DownloadTask.this.info.setNetworkSpeed(this.sessionBytes / elapse);
            // Uses the whole-file total, so 500 of 1000 bytes gives 0.5.
            float progress = 1.0f * newTotal / DownloadTask.this.info.getTotalLength();
            DownloadTask.this.info.setProgress(progress);
            // Notifies at most once per 100 ms, except that the write reaching exactly 1.0 always
            // notifies.
            if (System.currentTimeMillis() - this.lastUpdateTime >= 100 || progress == 1.0f) {
                DownloadTask.this.notifyState(null, null, 2);
                this.lastUpdateTime = System.currentTimeMillis();
            }
        }
    }
}
