/*
 * Wraps an OkHttp request body so that the bytes written to the network are counted and reported.
 * writeTo routes the delegate's output through a ForwardingSink. Its write method adds up the
 * bytes, throttles the reports and posts progress and speed to the listener on the main thread.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.network.http.HttpProgressCallback;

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
    private BufferedSink bufferedSink;
    final HttpProgressCallback listener;
    private final RequestBody requestBody;

    public ProgressRequestBody(RequestBody requestBody, HttpProgressCallback listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built for each call, so a body written again (a retried request)
        // goes into the sink of that call.
        this.bufferedSink = Okio.buffer(wrapSink(sink));
        this.requestBody.writeTo(this.bufferedSink);
        // The delegate writes into an Okio buffer, and flushing pushes the remaining bytes to the
        // wrapped sink before writeTo returns.
        this.bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long current = 0;
            long last = 0;
            long lastTime = 0;
            long total = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write. Only a value of 0 triggers the lookup
                // again, so an unknown length of -1 is kept.
                if (this.total == 0) {
                    this.total = ProgressRequestBody.this.contentLength();
                }
                this.current += byteCount;
                final long currentNow = this.current;
                long intervalTime = System.currentTimeMillis() - this.lastTime;
                // Report at most every 20 ms, but always once everything is written
                if (intervalTime < 20 && currentNow != this.total) {
                    return;
                }
                // Bytes per second over the elapsed whole seconds, at least one
                long seconds = intervalTime / 1000;
                // Example: 5,000 ms since the last report gives a divisor of 5, so 500,000 new
                // bytes report 100,000 per second. Under one second the raw byte delta is
                // reported.
                if (seconds == 0) {
                    seconds++;
                }
                final long speed = (currentNow - this.last) / seconds;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressRequestBody.this.listener.onProgress(currentNow, total, currentNow * 1.0f / total, speed);
                    }
                });
                this.lastTime = System.currentTimeMillis();
                this.last = currentNow;
            }
        };
    }
}
