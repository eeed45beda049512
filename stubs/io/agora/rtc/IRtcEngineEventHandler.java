/*
 * Stand-in for the Agora RTC SDK: the events of the media engine, each a no-op until the app
 * overrides it. The stand-in engine (RtcEngine) reports joining and leaving, and the peer events
 * of the other engines of this process in the same channel.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** Figures of a session in a channel. */
    public static class RtcStats {
        /** Seconds in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
