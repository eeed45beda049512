package com.syvirio.yuemao.mechanism.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.syvirio.yuemao.backend.BackendTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UploadResponse uploaded;

    @Test
    public void uploadedVoiceIsServedAtTheUrlTheReplyNames() throws Exception {
        BackendTestSupport.start();
        File voice = folder.newFile("voice.amr");
        byte[] content = "recorded voice".getBytes("UTF-8");
        Files.write(voice.toPath(), content);
        ArrayList<UploadItem> items = new ArrayList<>();
        items.add(new UploadItem(voice.getPath()));

        UploadManager.getInstance().uploadVoices(items, new UploadListener() {
            @Override
            public void onFailure(UploadTask uploadTask, String message, Exception exception) {
                throw new AssertionError(message, exception);
            }

            @Override
            public void onSuccess(UploadResponse response) {
                uploaded = response;
            }
        }).subscribe();
        BackendTestSupport.await(() -> uploaded != null);

        String url = UploadManager.getInstance().getUrl(uploaded);
        assertEquals(voice, uploaded.getRequest().file);
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_VOICE_DOWNLOAD") + url).build()).execute().body().bytes();
        assertArrayEquals(content, served);
    }
}
