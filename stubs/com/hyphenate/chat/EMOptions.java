/*
 * Stand-in for the Easemob chat SDK: the client's settings. The stand-in client has no server,
 * acks or push to apply them to, so setting them changes nothing.
 */
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }
}
