/*
 * Runs a download through a pause and a resume against a local HTTP server and checks the record
 * kept by DownloadDBManager. The handler serves half of a 100000-byte content, then blocks until
 * the test has unsubscribed. The resumed request asks from a Range offset and gets the rest with
 * status 206. Three latches order the server thread against the test: paused releases the first
 * reply, resumeAsked reports that the second request has arrived, and resumeServed releases its
 * body.
 */
package com.quavatro.ingkee.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.network.download.param.ReqDownloadParam;
import com.sun.net.httpserver.HttpExchange;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.BackendTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled from a fixed seed in the test, so the served bytes and the downloaded file can be
     * compared exactly.
     */
    private final byte[] content = new byte[100000];
    private final CountDownLatch paused = new CountDownLatch(1);
    private final CountDownLatch resumeAsked = new CountDownLatch(1);
    private final CountDownLatch resumeServed = new CountDownLatch(1);
    /**
     * Set by onComplete on the listener's thread and polled by the test until it is non-null.
     */
    private DownloadInfo completed;

    /**
     * Serves content like the stand-in's files, but holds the first reply after its first half until the test has paused,
     * and the resumed reply until the test has handled the states its task posted before asking.
     */
    private void serveHalfThenWait(HttpExchange exchange) throws Exception {
        // Keeps only the digits of the Range header, so "bytes=0-" gives 0 and "bytes=50000-"
        // gives 50000; both requests must carry the header.
        int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
        // Status 200 for a fresh start and 206 for a resume; the length is the bytes left, for
        // example 100000 - 50000 = 50000.
        exchange.sendResponseHeaders(from == 0 ? 200 : 206, content.length - from);
        OutputStream out = exchange.getResponseBody();
        if (from == 0) {
            out.write(content, 0, content.length / 2);
            out.flush();
            // Holds the reply after the first 50000 bytes until the test has paused; the 10 second
            // limit keeps the server thread from waiting forever.
            paused.await(10, TimeUnit.SECONDS);
            out.write(content, content.length / 2, content.length / 2);
        } else {
            // Reports that the resumed request has arrived, then waits until the test has handled
            // the task's earlier state posts.
            resumeAsked.countDown();
            resumeServed.await(10, TimeUnit.SECONDS);
            out.write(Arrays.copyOfRange(content, from, content.length));
        }
        out.close();
    }

    @Test
    public void downloadPausesResumesFromItsRecordAndIsDeleted() throws Exception {
        BackendServer server = BackendTestSupport.start();
        new Random(1).nextBytes(content);
        server.handle("/test/half", this::serveHalfThenWait);
        ReqDownloadParam param = new ReqDownloadParam(server.url("/test/half"));
        param.fileName = "record.voc";
        param.folder = new File(folder.getRoot(), "audio").getPath();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onComplete(DownloadInfo info) {
                completed = info;
            }

            @Override
            public void onError(DownloadInfo info, String message, Exception e) {
                throw new AssertionError(message, e);
            }

            @Override
            public void onProgress(DownloadInfo info) {
            }
        };

        // The first download registers its task under param.taskTag, where the test looks it up to
        // watch its length and state.
        Subscription first = DownloadWorker.download(listener, param).subscribe();
        DownloadInfo info = DownloadManager.getInstance().findTask(param.taskTag);
        // The handler has applied the running state 2, so the pause keeps the record at 3
        BackendTestSupport.await(() -> info.getDownloadLength() == content.length / 2 && info.getState() == 2);
        // Unsubscribing pauses the task; the server's held half is released only afterwards, so
        // the pause happens at exactly 50000 bytes.
        first.unsubscribe();
        paused.countDown();
        BackendTestSupport.await(() -> info.getState() == 3);
        // The stored record keeps the paused length, the offset that the next download sends as
        // its Range.
        assertEquals(content.length / 2, DownloadDBManager.INSTANCE.get(param.taskTag).getDownloadLength());

        // The same param resumes from its record rather than starting again at 0.
        DownloadWorker.download(listener, param).subscribe();
        // Its states 1 and 2 are handled before the copy, so the task still reads 2 when the copy ends
        BackendTestSupport.await(() -> resumeAsked.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        resumeServed.countDown();
        BackendTestSupport.await(() -> completed != null);
        // The completed task reports state 4, its record holds the full 100000 bytes, and the file
        // equals the content, so the two halves were joined in order.
        assertEquals(4, completed.getState());
        assertEquals(content.length, DownloadDBManager.INSTANCE.get(param.taskTag).getDownloadLength());
        assertArrayEquals(content, Files.readAllBytes(new File(param.folder, param.fileName).toPath()));

        // Deleting by task tag removes the record entirely.
        DownloadDBManager.INSTANCE.delete(param.taskTag);
        assertNull(DownloadDBManager.INSTANCE.get(param.taskTag));
    }
}
