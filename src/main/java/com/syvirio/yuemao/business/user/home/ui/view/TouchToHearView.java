/*
 * Tap-to-listen control for a voice recording. It plays recordUrl through a MediaPlayer from
 * MediaPlayerProvider while a frame animation runs in the image. togglePlay starts or stops
 * playback depending on the playing flag. Completion, stopPlayback, detaching and the error path
 * all return the animation to its first frame, and all but the error path's reset also reset the
 * player to idle so the next toggle can set a data source. setRecordInfo supplies the URL that
 * togglePlay uses.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.model.MediaPlayerProvider;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;

/**
 * 用户录音
 */
public class TouchToHearView extends CustomBaseViewLinear implements MediaPlayer.OnCompletionListener {

    protected ImageView imageView;

    /**
     * Taken from the image view's drawable in initView.
     */
    public AnimationDrawable frameAnimation;
    private boolean playing = false;
    protected MediaPlayer mediaPlayer;

    /**
     * Empty until setRecordInfo is called.
     */
    protected String recordUrl = "";
    protected boolean ready = true;

    public TouchToHearView(Context context) {
        super(context);
    }

    public TouchToHearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.touch_hear;
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        // The layout's image must hold an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) imageView.getDrawable();
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
    }

    public void setRecordInfo(String url) {
        // Only the visuals are reset; the player is not touched here.
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
        recordUrl = url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void togglePlay() {
        ready = true;
        // The player is obtained on the first toggle and kept for later toggles.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerProvider.getMediaPlayer();
        }

        // Registered on every toggle so that this view's onCompletion resets the animation when
        // the clip ends.
        mediaPlayer.setOnCompletionListener(this);

        if (!playing) {
            // A busy player is stopped and reset to idle, because MediaPlayer accepts
            // setDataSource only in the idle state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }

        if (!playing) {
            try {
                mediaPlayer.setDataSource(recordUrl);
                // prepare() is synchronous and blocks the calling thread until the source is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // The toast and reset are posted to the current thread's looper, so they run after
                // the next two lines have started the animation and set playing, and then undo
                // them.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(InKeApplication.getAppContext().getString(R.string.audio_play_error));
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                        resetAnimation();
                    }
                });
            }
            frameAnimation.start();
            playing = true;

        } else {
            // Stop path: halt playback, return the player to idle, then reset the visuals.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            resetAnimation();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // On natural end, the view returns to the first frame and the player goes back to idle,
        // ready for the next setDataSource.
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    public void stopPlayback() {
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    private void resetAnimation() {
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops playback, so audio does not go on for a view that is no longer shown.
        super.onDetachedFromWindow();
        frameAnimation.stop();
        playing = false;
        frameAnimation.selectDrawable(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
}
