/*
 * Records the user's voice into a new AAC file in the audio folder. getDuration is the time
 * between start and stop in milliseconds.
 */
package com.syvirio.yuemao.common.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.quavatro.ingkee.storage.AppDirs;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void start() {
        filePath = AppDirs.getAudioDir() + System.currentTimeMillis() + ".aac";
        new File(filePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    /** A short start and stop, so that the system asks the user for the microphone once. */
    public void requestPermission() {
        start();
        stop();
        deleteFile();
    }

    public void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
