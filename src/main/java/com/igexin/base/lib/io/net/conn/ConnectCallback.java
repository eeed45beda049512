/*
 * Forwards connection events from a connect task to its owning SocketConnector. A connection that
 * is made is handed to the connector, a finished task posts message 3 to the connector's handler,
 * and an exception is logged and then closes the connector.
 */
package com.igexin.base.lib.io.net.conn;

import com.igexin.base.lib.io.IoTask;
import com.igexin.base.lib.io.net.conn.callback.ConnectListener;
import com.igexin.base.lib.log.LogUtils;

class ConnectCallback implements ConnectListener {
    final SocketConnector owner;

    ConnectCallback(SocketConnector connector) {
        this.owner = connector;
    }

    @Override
    public void onConnected(Connection connection) {
        SocketConnector.access$4500(this.owner, connection);
    }

    @Override
    public void onTaskFinished(IoTask task) {
        // Only the message code is sent, so no task data reaches the handler.
        this.owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onException(Exception exc) {
        LogUtils.log(SocketConnector.TAG + "|w ex = " + exc.toString());
        this.owner.close();
    }
}
