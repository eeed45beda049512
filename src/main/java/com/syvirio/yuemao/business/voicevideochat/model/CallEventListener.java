/*
 * Receives the media engine's call events, as MyEngineEventHandler hands them on: the own join
 * to the channel, the peer's first video frame (the peer has joined) and the peer going offline.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

public interface CallEventListener {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onPeerJoined(int uid, int width, int height, int elapsed);

    void onPeerLeft(int uid, int reason);
}
