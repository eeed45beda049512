/*
 * Event pairing a ShareEntity with a flag that tells whether the share came from the router. The
 * entity is fixed at construction, while the flag can be changed later through its setter.
 */
package com.syvirio.yuemao.mechanism.event;

import com.syvirio.yuemao.mechanism.thirdpart.share.ShareEntity;

public class WebShareEvent {

    private ShareEntity entity;
    private boolean isFromRouter = false;

    public WebShareEvent(ShareEntity entity, boolean isFromRouter) {
        this.entity = entity;
        this.isFromRouter = isFromRouter;
    }

    public ShareEntity getEntity() {
        return entity;
    }

    public boolean isFromRouter() {
        return isFromRouter;
    }

    public void setIsFromRouter(boolean isFromRouter) {
        this.isFromRouter = isFromRouter;
    }
}
