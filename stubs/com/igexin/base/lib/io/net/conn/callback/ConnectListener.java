/*
 * Stand-in for the Getui push SDK's I/O layer: the events of a connect task, as the tree's
 * ConnectCallback implements them.
 */
package com.igexin.base.lib.io.net.conn.callback;

import com.igexin.base.lib.io.IoTask;
import com.igexin.base.lib.io.net.conn.Connection;

public interface ConnectListener {
    void onConnected(Connection connection);

    void onTaskFinished(IoTask task);

    void onException(Exception exception);
}
