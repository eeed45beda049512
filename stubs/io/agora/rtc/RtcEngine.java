/*
 * Stand-in for the Agora RTC SDK: the media engine, without media. It keeps the settings and
 * switches that it is given (audio, video, role, profile, mute, speaker, preview, camera, the
 * views to render in), reports joining and leaving a channel to its event handler, and makes
 * plain SurfaceViews as renderer views. No remote user ever joins its channel.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static int lastAssignedUid;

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
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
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

    /** Joins as uid, or as a uid that the engine assigns when it is 0, and reports the join at once. */
    public void joinChannel(String key, String channelName, String optionalInfo, int uid) {
        if (uid == 0) {
            synchronized (RtcEngine.class) {
                uid = ++lastAssignedUid;
            }
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        handler.onJoinChannelSuccess(channelName, uid, 0);
    }

    /** Leaves the channel, if in one, and reports the time spent in it. */
    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        handler.onLeaveChannel(stats);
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
