package com.syvirio.yuemao.host;

import com.facebook.soloader.SoLoader;
import com.syvirio.yuemao.backend.BackendServer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;

/**
 * The Android host's part that Robolectric lacks, done before it creates the application: a device
 * gives every app a native-library folder, which Fresco's SoLoader reads at start-up; Robolectric
 * gives none, so SoLoader is put in its own test mode instead. The app's backend (its stand-in)
 * is up before the app starts, as a server is. A spinner tells its listener of a selection only
 * when it changes, as on a device (Robolectric's own shortcut tells it of every setSelection).
 */
public class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            BackendServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
