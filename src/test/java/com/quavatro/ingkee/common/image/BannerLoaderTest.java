/*
 * Checks that a reused SimpleDraweeView is bound back to its picture after an empty URL has put
 * the placeholder into it. After each load, the view's controller description is inspected.
 */
package com.quavatro.ingkee.common.image;

import static org.junit.Assert.assertTrue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvirio.yuemao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {

    @Test
    public void recycledViewBoundAgainToItsPictureAfterThePlaceholderLoadsIt() {
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/files/a.png";

        BannerLoader.loadBannerPicDp(url, view, R.drawable.default_content_no_data, 64, 64);
        BannerLoader.loadBannerPicDp("", view, R.drawable.default_content_no_data, 64, 64);
        assertTrue(view.getController().toString().contains("uri=res://"));
        // This is the same URL as the first call; if the loader skipped it as unchanged, the
        // controller would still hold the placeholder.
        BannerLoader.loadBannerPicDp(url, view, R.drawable.default_content_no_data, 64, 64);

        // the controller's request is the picture's again
        assertTrue(view.getController().toString().contains("a.png"));
    }
}
