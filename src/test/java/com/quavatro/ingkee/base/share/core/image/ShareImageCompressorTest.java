/*
 * Runs the share image compressor on in-memory bitmaps. The byte output must be non-empty and at
 * most 30 KB, and the first progress message id must resolve to the expected compressing text. A
 * size limit no quality can meet must still yield bytes. A second test uses native graphics and
 * checks that a bitmap already at the target size is not recycled by the compressor. Each test has
 * a ten second timeout, so a compression loop that never ends fails instead of hanging.
 */
package com.quavatro.ingkee.base.share.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareImageCompressorTest {

    @Test(timeout = 10000)
    public void compressesBitmapWithinLimitAndReportsProgress() {
        // The callback turns message ids into strings through ResourceUtils, so the application
        // context is set before any compression starts.
        ResourceUtils.setContext(RuntimeEnvironment.getApplication());
        final List<String> progress = new ArrayList<>();
        ShareImageCompressor compressor = new ShareImageCompressor(new ShareImageCompressor.ProgressCallback() {
            @Override
            public void onProgress(int messageId) {
                progress.add(ResourceUtils.getString(messageId));
            }
        });
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);

        byte[] bytes = compressor.toBytes(new ShareImage(bitmap));
        // 30 * 1024 is 30720 bytes, the bound the output of a 600 by 400 bitmap must meet.
        assertTrue(bytes.length > 0 && bytes.length <= 30 * 1024);
        assertEquals("正在压缩图片…", progress.get(0));

        // a limit that no quality can reach ends at the lowest quality instead of failing
        assertTrue(compressor.compressImage(new ShareImage(bitmap), 1, 150, 150, false).length > 0);
    }

    /** Native graphics, where scaling to the bitmap's own size gives back the caller's bitmap. */
    @Test(timeout = 10000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void callersBitmapOfTheTargetSizeIsNotRecycled() {
        ResourceUtils.setContext(RuntimeEnvironment.getApplication());
        // As the test's own comment says, scaling this 150 by 100 bitmap to its own size returns
        // the same object, so recycling inside the compressor would hit the caller's bitmap.
        Bitmap bitmap = Bitmap.createBitmap(new int[150 * 100], 150, 100, Bitmap.Config.ARGB_8888);

        // A null callback is passed, so toBytes has to finish without reporting progress.
        assertTrue(new ShareImageCompressor(null).toBytes(new ShareImage(bitmap)).length > 0);
        assertFalse(bitmap.isRecycled());
    }
}
