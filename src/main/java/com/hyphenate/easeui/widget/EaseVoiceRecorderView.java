/*
 * The press-to-speak recorder: while the speak button is held it records from the microphone into
 * the chat's voice folder and shows a hint; moving the finger up above the button and releasing
 * it there cancels. A release hands the recording's file and length in seconds to the callback;
 * one shorter than a second is dropped.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.util.PathUtil;
import com.quavatro.ingkee.base.utils.log.Logger;

import java.io.File;

/**
 * The owner passes the speak button's touch events to onPressToSpeakBtnTouch, and this view is the
 * hint shown over the chat while recording. A down event starts recording, and move events switch
 * the hint depending on whether the finger is above the button's top edge. An up event either
 * discards the recording or stops it and hands it to the callback, and any other action discards
 * it. The recorder, file and start time are shared between starting and stopping, and a null
 * recorder means no recording is running.
 */
public class EaseVoiceRecorderView extends TextView {
    /**
     * Null when no recording runs, including after a failed start; stopRecording then returns -1.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Set only once start() has succeeded, so the length does not count preparation.
     */
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.ease_recorder);
        setTextColor(Color.WHITE);
        // Stays hidden until a recording actually starts, and is hidden again when it stops.
        setVisibility(INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The y position is relative to the button, so a negative value means the finger
                // is above its top edge.
                setText(event.getY() < 0 ? R.string.ease_release_to_cancel : R.string.ease_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    // A length of -1 means no recording was made, as when starting failed and its
                    // toast was already shown, so neither the callback nor the too-short toast
                    // follows.
                    if (length > 0) {
                        recorderCallback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    } else if (length == 0) {
                        Toast.makeText(getContext(), R.string.ease_recording_too_short, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Covers other actions, such as the gesture being cancelled; the recording is dropped
            // and false is returned.
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        File folder = PathUtil.getInstance().getVoicePath();
        folder.mkdirs();
        // The file name joins the current user and the start time in milliseconds, with the .amr
        // suffix to match the format set below.
        voiceFile = new File(folder, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and output file before
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.error(e, "voice recording failed");
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), R.string.ease_recording_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        setText(R.string.ease_move_up_to_cancel);
        setVisibility(VISIBLE);
    }

    /** The recording's length in seconds, 0 when it is too short to keep, -1 when none was made. */
    private int stopRecording() {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return -1;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet
        }
        recorder.release();
        recorder = null;
        // Integer division truncates: 1999 ms gives 1 second, and 999 ms gives 0, so the file is
        // deleted.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1) {
            voiceFile.delete();
            return 0;
        }
        return seconds;
    }

    private void discardRecording() {
        // At 0 the file is already gone and at -1 none was kept, so only a kept recording is
        // deleted here.
        if (stopRecording() > 0) {
            voiceFile.delete();
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
