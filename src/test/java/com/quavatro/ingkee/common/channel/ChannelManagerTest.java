/*
 * Checks how ChannelManager gets its channel values. Without a channel entry, its static fields
 * hold the test application's manifest values and the default channel. A zip entry under META-INF
 * whose name starts with channel_ is found by scanning the apk file and then parsed. The name's
 * ';'-separated parts become the adCode, channelCode and licenceId fields of a ChannelInfo.
 */
package com.quavatro.ingkee.common.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.debug.DebugFlags;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsManifestMetaDataAndFallsBackToDefaultChannel() {
        // Set before ChannelManager's static fields are first read; the values asserted below are
        // those of the test build.
        ResourceUtils.setContext(RuntimeEnvironment.getApplication());

        assertEquals("1.0.0", ChannelManager.clientVersion);
        assertFalse(ChannelManager.isTestServer);
        // The test build counts as a release build and does not use the test server.
        assertEquals(true, DebugFlags.isRelease());
        assertEquals("3000000000000001", ChannelManager.licenceId);
        assertEquals("yuemaoguanwang", ChannelManager.adCode);
        assertEquals("GF10000", ChannelManager.channelCode);
    }

    @Test
    public void findsAndParsesChannelEntryOfApk() throws Exception {
        File apk = folder.newFile("app.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.closeEntry();
        // The part after channel_ is split on ';': ad1 becomes adCode, GF20000 becomes
        // channelCode, and 4000000000000002 becomes licenceId. The classes.dex entry before it
        // must be passed over by the search.
        zip.putNextEntry(new ZipEntry("META-INF/channel_ad1;GF20000;4000000000000002"));
        zip.closeEntry();
        zip.close();

        // Finding the entry and parsing it are separate steps: the search returns the entry name
        // from the apk path, and parse turns that name into the fields.
        String entry = ChannelManager.ChannelInfo.findChannelEntry(apk.getPath());
        ChannelManager.ChannelInfo info = ChannelManager.ChannelInfo.parse(entry);

        assertEquals("4000000000000002", info.licenceId);
        assertEquals("ad1", info.adCode);
        assertEquals("GF20000", info.channelCode);
        // An empty entry name parses to null rather than to an info with empty fields.
        assertNull(ChannelManager.ChannelInfo.parse(""));
    }
}
