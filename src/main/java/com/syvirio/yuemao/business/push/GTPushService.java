/*
 * The push service that the Getui SDK runs in the app's process (PushManager.initialize starts
 * it); the SDK's connection lives on while it does, so it is kept running. It offers no binding.
 */
package com.syvirio.yuemao.business.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
