/*
 * Wraps a RequestBody so that writing it counts bytes and reports progress to a listener. The
 * media type and length are taken from the wrapped body.
 */
package com.quavatro.ingkee.network.http.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private static final String TAG = ProgressRequestBody.class.getSimpleName();

    protected RequestBody requestBody;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1, and logs the message, when the wrapped body's contentLength() throws.
        long length = -1l;
        try {
            length = requestBody.contentLength();
        } catch (IOException ex) {
            android.util.Log.e(TAG, ex.getMessage());
        }

        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is made per write, so a body written again starts counting from zero.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();  //必须调用flush，否则最后一部分数据可能不会被写入
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        private long lastBytes = 0;
        private long lastTime = 0;
        private long totalBytes = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The total is fetched on the first write, and again on later writes while it is still
            // 0 or less.
            if (totalBytes <= 0)
                this.totalBytes = contentLength();
            bytesWritten += byteCount;

            long nowTime = System.currentTimeMillis();
            long deltaTime = nowTime - lastTime;

            // Reports at most once per 20 ms, but always on the write that reaches totalBytes. For
            // example, a total of 1000 written as 400 then 600 reports at 1000 however fast it
            // goes. lastTime starts at 0, so the first write also reports.
            if (deltaTime >= 20 || bytesWritten == totalBytes) {
                long secondUnit = deltaTime / 1000;

                if (secondUnit == 0)
                    secondUnit += 1;

                // Speed is the bytes since the last report divided by whole elapsed seconds, with
                // a minimum of 1. For example, 70000 bytes over 3500 ms gives 70000 / 3 = 23333.
                long speed = (bytesWritten - lastBytes) / secondUnit;
                if (listener != null) listener.onProgress(bytesWritten, totalBytes, speed);
                lastTime = System.currentTimeMillis();
                lastBytes = bytesWritten;
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes, long speed);
    }
}
