/*
 * The single player is a static field, created lazily under the class lock. stop acts only while
 * the player is playing, and it then resets the player so it can be used again.
 */
package com.syvirio.yuemao.business.user.home.model;

import android.media.MediaPlayer;

/**
 * 录音播放共用的MediaPlayer, 开始录音时可停止正在播放的录音
 */
public class MediaPlayerProvider {

    private static final MediaPlayerProvider instance = new MediaPlayerProvider();

    private static MediaPlayer mediaPlayer;

    public static MediaPlayerProvider getInstance() {
        return instance;
    }

    public static synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public void stop() {
        // A player that exists but is paused or only prepared is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
}
