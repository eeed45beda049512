/*
 * The media engine's event handler of a video call: rtcEventHandler is given to RtcEngine.create,
 * and hands the engine's events on to the CallEventListeners added here.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyEngineEventHandler {

    private final Context context;
    /**
     * Copy-on-write, so listeners can be added or removed from another thread, or from inside a
     * callback, while an event loop runs; each loop works on a snapshot.
     */
    private final List<CallEventListener> eventListeners = new CopyOnWriteArrayList<>();

    public MyEngineEventHandler(Context context) {
        this.context = context;
    }

    public void addEventListener(CallEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(CallEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Each override passes its event to every listener in turn. Engine events not overridden here
     * keep IRtcEngineEventHandler's default behaviour and reach no listener.
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (CallEventListener listener : eventListeners) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (CallEventListener listener : eventListeners) {
                // Fires on the first decoded remote video frame, not when the peer joins the
                // channel; the frame's width and height are passed on.
                listener.onPeerJoined(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (CallEventListener listener : eventListeners) {
                // The engine's reason code is passed on unchanged.
                listener.onPeerLeft(uid, reason);
            }
        }
    };
}
