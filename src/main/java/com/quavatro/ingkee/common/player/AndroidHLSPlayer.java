/*
 * Wraps a MediaPlayer and turns its callbacks into PlayerListener calls: numeric event codes,
 * video size, buffering percentage and a playback position polled once a second. Finishing
 * preparation starts playback, records the duration and starts the poll. Completion and error stop
 * the poll, and a finished seek restarts it. Timer start and stop and position reads all
 * synchronize on the player object, so they never interleave with each other.
 */
package com.quavatro.ingkee.common.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;

import com.quavatro.ingkee.base.utils.concurrent.timer.Timer;
import com.quavatro.ingkee.base.utils.concurrent.timer.TimerTask;

public class AndroidHLSPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Receives the player's output. onEvent gets 8192 after prepare, 12288 on completion, 16384
     * after a seek and 20480 on error.
     */
    public static interface PlayerListener {
        public void onProgress(int progress);

        public void onVideoSizeChanged(int width, int height);

        public void onBufferingUpdate(int progress);

        public void onEvent(int event);
    }

    private static final String TAG = AndroidHLSPlayer.class.getSimpleName();

    private Context context = null;
    private MediaPlayer mediaPlayer = null;
    private WifiManager.WifiLock wifiLock = null;
    private Timer progressTimer = null;
    private TimerTask progressTask = null;

    private int duration = 0;

    /**
     * Set only after the first successful prepare; errors that arrive before then are not reported
     * to the listener.
     */
    private boolean started = false;

    private PlayerListener listener = null;

    public AndroidHLSPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "AndroidHLSPlayer");
    }

    public synchronized int getCurrentPosition() {
        // Returns 0 whenever the player is absent or not playing, which includes while paused.
        if (null == this.mediaPlayer || !this.mediaPlayer.isPlaying()) return 0;

        return this.mediaPlayer.getCurrentPosition();
    }

    private synchronized void startProgressTimer() {
        // Cancelling any existing timer first means at most one progress poll runs, even though
        // both prepare and seek completion start one.
        stopProgressTimer();

        this.progressTimer = new Timer();

        this.progressTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (null != mediaPlayer) {
                        // The poll sends nothing while the player is paused or stopped, or while
                        // no listener is set, but the timer keeps ticking.
                        if (mediaPlayer.isPlaying() && listener != null) {
                            int progress = getCurrentPosition();
                            listener.onProgress(progress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 每秒回调一次播放进度
        this.progressTimer.schedule(this.progressTask, 0, 1000);
    }

    private synchronized void stopProgressTimer() {
        if (null != this.progressTask) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        if (null != this.progressTimer) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (this.listener != null)
            this.listener.onEvent(12288);

        stopProgressTimer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if (started && this.listener != null) {
            this.listener.onEvent(20480);
        }

        stopProgressTimer();

        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion and the completion event is not sent.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        if (null == this.mediaPlayer) return;

        if (this.listener != null && null != mp)
            this.listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());

        this.mediaPlayer.start();
        this.started = true;
        this.duration = this.mediaPlayer.getDuration();

        if (this.listener != null)
            this.listener.onEvent(8192);

        startProgressTimer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.listener != null) {
            this.listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled here.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

        if (this.listener != null)
            this.listener.onEvent(16384);

        startProgressTimer();
    }
}
