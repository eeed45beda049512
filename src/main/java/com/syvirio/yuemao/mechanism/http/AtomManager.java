/*
 * The common ("atom") parameters every request carries: the user's uid and session id and the
 * app's licence, channel and client version.
 */
package com.syvirio.yuemao.mechanism.http;

import com.quavatro.ingkee.common.channel.ChannelManager;
import com.syvirio.yuemao.mechanism.user.UserManager;

public class AtomManager {
    private static final AtomManager instance = new AtomManager();

    public static AtomManager getInstance() {
        return instance;
    }

    public HttpParams getAtomParams() {
        return new HttpParams()
                .put("uid", UserManager.ins().getUid())
                .put("sid", UserManager.ins().getSid())
                .put("lc", ChannelManager.licenceId)
                .put("cc", ChannelManager.channelCode)
                .put("cv", ChannelManager.clientVersion);
    }
}
