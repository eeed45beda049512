/*
 * Copies each reported connection state into a static flag that can be read without a monitor
 * instance.
 */
package com.quavatro.ingkee.common.connection;

public class ConnectionMonitor implements ConnectionListener {

    public static boolean connected = false;

    @Override
    public void onConnectionChanged(ConnectionInfo info) {
        connected = info.connected;
    }
}
