/*
 * Immutable snapshot of network state, holding a connected flag and a network type name, handed to
 * each ConnectionListener callback.
 */
package com.quavatro.ingkee.common.connection;

public class ConnectionInfo {

    public final boolean connected;

    public final String netType;

    public ConnectionInfo(boolean connected, String netType) {
        this.connected = connected;
        this.netType = netType;
    }

    @Override
    public String toString() {
        return "ConnectionInfo{connected=" + connected + ", netType='" + netType + "'}";
    }
}
