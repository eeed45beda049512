/*
 * Stand-in for Agora's video beautifier plug-in: it keeps its factors and whether it is running;
 * there is no camera picture for it to work on.
 */
package io.agora.videoprp;

import android.content.Context;

public class AgoraYuvEnhancer {
    private float lighteningFactor;
    private float smoothnessFactor;
    private boolean running;

    public AgoraYuvEnhancer(Context context) {
    }

    public void SetLighteningFactor(float factor) {
        lighteningFactor = factor;
    }

    public void SetSmoothnessFactor(float factor) {
        smoothnessFactor = factor;
    }

    public void StartPreProcess() {
        running = true;
    }

    public void StopPreProcess() {
        running = false;
    }
}
