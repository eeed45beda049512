/*
 * Derives a release flag from the channel settings: a build counts as release whenever it is not
 * pointed at the test server.
 */
package com.quavatro.ingkee.common.debug;

import com.quavatro.ingkee.common.channel.ChannelManager;

public class DebugFlags {
    public static final String className = DebugFlags.class.getSimpleName();

    public static final boolean isRelease(){
        return !ChannelManager.isTestServer;
    }

}
