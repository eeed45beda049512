package com.quavatro.ingkee.common.connection;

public class ConnectionMonitor implements ConnectionListener {

    public static boolean connected = false;
}
