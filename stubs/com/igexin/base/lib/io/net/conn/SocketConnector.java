/*
 * Stand-in for the Getui push SDK's I/O layer: the connector that the tree's ConnectCallback
 * reports to. It keeps the connection it is handed, and close() drops it and the messages
 * waiting on its handler.
 */
package com.igexin.base.lib.io.net.conn;

import android.os.Handler;

public class SocketConnector {
    public static final String TAG = "SocketConnector";

    final Handler handler;
    private Connection connection;

    public SocketConnector(Handler handler) {
        this.handler = handler;
    }

    static void access$4500(SocketConnector connector, Connection connection) {
        connector.connection = connection;
    }

    public void close() {
        connection = null;
        handler.removeCallbacksAndMessages(null);
    }
}
