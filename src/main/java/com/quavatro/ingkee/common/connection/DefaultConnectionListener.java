/*
 * Listener that only logs each network change, formatting the snapshot through its toString.
 */
package com.quavatro.ingkee.common.connection;

import com.quavatro.ingkee.base.utils.log.Logger;

public class DefaultConnectionListener implements ConnectionListener {

    @Override
    public void onConnectionChanged(ConnectionInfo info) {
        Logger.info("网络变化: %s", info);
    }
}
