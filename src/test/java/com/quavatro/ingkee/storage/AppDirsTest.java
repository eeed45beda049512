/*
 * Checks the paths AppDirs builds in the test build. With no external storage, the root is a
 * YueMao directory under the app's files dir. The image and splash directories nest under it, each
 * path ending with a separator. The audio path exists as a directory once it has been asked for.
 */
package com.quavatro.ingkee.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppDirsTest {

    @Test
    public void releaseDirsAreMadeUnderTheSelectedStorage() {
        Application application = RuntimeEnvironment.getApplication();
        // Set before any AppDirs call; the expected root below is built from this application's
        // files dir.
        ResourceUtils.setContext(application);

        // no external storage in the test: the app's files dir is chosen
        String root = application.getFilesDir().getAbsolutePath() + File.separator + "YueMao" + File.separator;
        assertEquals(root, AppDirs.getRootDir());
        assertEquals(root + "image" + File.separator, AppDirs.getImageDir());
        assertEquals(root + "image" + File.separator + "splash" + File.separator, AppDirs.getSplashDir());
        // Asking for the audio dir creates it, so the directory exists, not just its path.
        assertTrue(new File(AppDirs.getAudioDir()).isDirectory());
    }
}
