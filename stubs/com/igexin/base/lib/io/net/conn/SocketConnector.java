/*
 * Stand-in for the Getui push SDK's I/O layer: the connector that the tree's ConnectCallback
 * reports to. It opens no sockets, so a connection it is handed is not used, and close() drops
 * the messages waiting on its handler.
 */
package com.igexin.base.lib.io.net.conn;

import android.os.Handler;

public class SocketConnector {
    public static final String TAG = "SocketConnector";

    final Handler handler;

    public SocketConnector(Handler handler) {
        this.handler = handler;
    }

    static void access$4500(SocketConnector connector, Connection connection) {
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
    }
}
