/*
 * Stand-in for the Agora RTC SDK: the media engine, without media. It keeps the settings and
 * switches that it is given (audio, video, role, profile, mute, speaker, preview, camera, the
 * views to render in), reports joining and leaving a channel to its event handler, and makes
 * plain SurfaceViews as renderer views. As a media server does, it tells the engines of this
 * process that are in the same channel of each other: a join is reported to those already there
 * (onUserJoined, and onFirstRemoteVideoDecoded when the joiner has video enabled) and to the joiner
 * for each of them; a leave is reported to those still there (onUserOffline). On a device one
 * engine serves the process and destroy releases it; the phones of a test share this process, so
 * destroy releases every engine made, and liveEngines counts those not yet released.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    /** The size of the stand-in's video frames, width by height; swapped when the video profile asks. */
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 360;
    private static final int USER_OFFLINE_QUIT = 0;
    private static int lastAssignedUid;
    /** The engines in each channel, by channel name. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    /** The engines made and not yet destroyed. */
    private static final List<RtcEngine> engines = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean dualStreamMode;
    private int channelProfile;
    private int clientRole;
    private int videoProfile;
    private boolean swapWidthAndHeight;
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled;
    private boolean previewing;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private int remoteStreamType;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        engines.clear();
    }

    public static synchronized int liveEngines() {
        return engines.size();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void enableDualStreamMode(boolean enabled) {
        dualStreamMode = enabled;
    }

    public void setChannelProfile(int profile) {
        channelProfile = profile;
    }

    public void setClientRole(int role, String permissionKey) {
        clientRole = role;
    }

    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        this.swapWidthAndHeight = swapWidthAndHeight;
    }

    /**
     * Joins as uid, or as a uid that the engine assigns when it is 0, and reports the join at once;
     * the joiner and the engines already in the channel are told of each other.
     */
    public void joinChannel(String key, String channelName, String optionalInfo, int uid) {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            this.uid = uid == 0 ? ++lastAssignedUid : uid;
            List<RtcEngine> engines = channels.get(channelName);
            if (engines == null) {
                engines = new ArrayList<>();
                channels.put(channelName, engines);
            }
            others = new ArrayList<>(engines);
            engines.add(this);
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        handler.onJoinChannelSuccess(channelName, this.uid, 0);
        for (RtcEngine other : others) {
            other.peerJoined(this);
            peerJoined(other);
        }
    }

    /** Reports a peer that is in the channel with this engine. */
    private void peerJoined(RtcEngine peer) {
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        handler.onUserJoined(peer.uid, elapsed);
        if (peer.videoEnabled) {
            handler.onFirstRemoteVideoDecoded(peer.uid, peer.swapWidthAndHeight ? VIDEO_HEIGHT : VIDEO_WIDTH,
                    peer.swapWidthAndHeight ? VIDEO_WIDTH : VIDEO_HEIGHT, elapsed);
        }
    }

    /** Leaves the channel, if in one, and reports the time spent in it; those still there are told. */
    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            List<RtcEngine> engines = channels.get(channel);
            engines.remove(this);
            if (engines.isEmpty()) {
                channels.remove(channel);
            }
            others = new ArrayList<>(engines);
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        handler.onLeaveChannel(stats);
        for (RtcEngine other : others) {
            other.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
        }
    }

    public void setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
    }

    public void setRemoteVideoStreamType(int uid, int streamType) {
        remoteStreamType = streamType;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
    }
}
