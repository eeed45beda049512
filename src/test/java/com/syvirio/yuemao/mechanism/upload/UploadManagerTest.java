/*
 * Exercises uploads against the backend. The first test uploads a voice file through UploadManager
 * and downloads it again: the reply's URL, appended to the SHAN_SERVICE_VOICE_DOWNLOAD host, must
 * serve the same bytes. The second test posts twice to an endpoint that always answers 503. Both
 * uploads must fail through onFailure and share one client connection, and the library manager's
 * private task list must end up empty.
 */
package com.syvirio.yuemao.mechanism.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.BackendTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The listener callbacks write these fields and the await lambdas poll them, so each test
     * waits on its own upload's outcome.
     */
    private UploadResponse uploaded;
    private int refused;

    @Test
    public void uploadedVoiceIsServedAtTheUrlTheReplyNames() throws Exception {
        BackendTestSupport.start();
        File voice = folder.newFile("voice.amr");
        // The UTF-8 bytes are kept so the download can be compared byte for byte.
        byte[] content = "recorded voice".getBytes("UTF-8");
        Files.write(voice.toPath(), content);
        ArrayList<UploadItem> items = new ArrayList<>();
        items.add(new UploadItem(voice.getPath()));

        UploadManager.getInstance().uploadVoices(items, new UploadListener() {
            @Override
            public void onFailure(UploadTask uploadTask, String message, Exception exception) {
                // Any failure ends the test with the listener's message and cause.
                throw new AssertionError(message, exception);
            }

            @Override
            public void onSuccess(UploadResponse response) {
                uploaded = response;
            }
        }).subscribe();
        // Blocks until onSuccess has stored the response.
        BackendTestSupport.await(() -> uploaded != null);

        // getUrl gives the part that is appended to the voice download host below.
        String url = UploadManager.getInstance().getUrl(uploaded);
        assertEquals(voice, uploaded.getRequest().file);
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_VOICE_DOWNLOAD") + url).build()).execute().body().bytes();
        assertArrayEquals(content, served);
    }

    @Test
    public void refusedUploadGivesBackItsConnectionAndLeavesNoTask() throws Exception {
        BackendServer server = BackendTestSupport.start();
        final List<Integer> clientPorts = new ArrayList<>();
        // The handler reads the whole request body before replying, so the connection is left able
        // to carry the next request.
        server.handle("/test/unavailable", exchange -> {
            BackendServer.readBody(exchange);
            // The client's port is recorded per request; equal ports mean the same TCP connection
            // was reused.
            clientPorts.add(exchange.getRemoteAddress().getPort());
            BackendServer.reply(exchange, 503, "text/plain", "busy".getBytes("UTF-8"));
        });
        File voice = folder.newFile("voice.amr");
        Files.write(voice.toPath(), "recorded voice".getBytes("UTF-8"));
        UploadListener listener = new UploadListener() {
            @Override
            public void onFailure(UploadTask uploadTask, String message, Exception exception) {
                refused++;
            }

            @Override
            public void onSuccess(UploadResponse response) {
                throw new AssertionError("uploaded");
            }
        };

        UploadHelper.uploadFile(server.url("/test/unavailable"), new UploadItem(voice.getPath()), listener).subscribe();
        BackendTestSupport.await(() -> refused == 1);
        // The second upload starts only after the first failure was counted, so the two requests
        // run one after the other.
        UploadHelper.uploadFile(server.url("/test/unavailable"), new UploadItem(voice.getPath()), listener).subscribe();
        BackendTestSupport.await(() -> refused == 2);
        // the second upload went over the connection of the first
        assertEquals(clientPorts.get(0), clientPorts.get(1));

        // Reflection reads the private "list" field of the library's UploadManager, the manager's
        // kept tasks.
        Field tasks = com.quavatro.ingkee.network.upload.UploadManager.class.getDeclaredField("list");
        tasks.setAccessible(true);
        List<?> kept = (List<?>) tasks.get(com.quavatro.ingkee.network.upload.UploadManager.getInstance());
        // Waits until the list empties, since removal of the failed tasks may follow the failure
        // callback.
        BackendTestSupport.await(kept::isEmpty);
    }
}
