/*
 * Callback contract that receives each network change as a ConnectionInfo snapshot.
 */
package com.quavatro.ingkee.common.connection;

public interface ConnectionListener {

    void onConnectionChanged(ConnectionInfo info);
}
