/*
 * Checks that connection monitoring follows connectivity broadcasts. After init, the monitor's
 * static flag and the network mode report a working connection. Once the shadow connectivity
 * manager's active network is set to a disconnected Wi-Fi network and CONNECTIVITY_ACTION is
 * broadcast, the flag, the mode and the net type all report that no network is available.
 */
package com.quavatro.ingkee.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void monitorFollowsConnectivityBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        ResourceUtils.setContext(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Robolectric's default active network is connected, so the state read at init is
        // NET_WORK_OK.
        ConnectionManager.getInstance().init(2);
        assertTrue(ConnectionMonitor.connected);
        assertEquals(Network.NetworkMode.NET_WORK_OK, Network.getNetworkMode());

        // Changing the active network alone does not update the monitor; the flag changes only
        // when the broadcast below is received.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so it must be idled before asserting, or the
        // flag would still read true.
        ShadowLooper.idleMainLooper();

        assertFalse(ConnectionMonitor.connected);
        assertEquals(Network.NetworkMode.NO_AVAILABLE_NETWORK, Network.getNetworkMode());
        // The net type is read from the same disconnected network and comes out as NONE.
        assertEquals("NONE", Network.getNetType(context));
    }
}
