/*
 * Receives call events: request result with timeout, call status, and channel acknowledgement with
 * an enableLocalAV flag and error code.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

public interface CallEventListener {

    void onRequestResult(int type, int status, int retCode, int timeout);

    void onCallStatus(int type, int retCode);

    void onChannelAck(String channelId, int enableLocalAV, int errCode);
}
