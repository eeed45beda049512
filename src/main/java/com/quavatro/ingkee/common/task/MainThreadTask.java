/*
 * Base Runnable whose subclasses put their work in execute. run times that work and, in debug
 * channels, logs slow runs together with the main thread and the thread that actually ran it. The
 * static handler is bound to the main looper, so anything posted to it runs on the main thread.
 */
package com.quavatro.ingkee.common.task;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.channel.ChannelManager;

@Deprecated
public abstract class MainThreadTask implements Runnable {
    public static final String TAG = "FunTask";
    @Deprecated
    public static Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadTask() {
    }

    public abstract void execute();

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        this.execute();

        if (ChannelManager.isDebug) {
            time = System.currentTimeMillis() - time;
            // The check is strictly greater than: a 100 ms run is not logged, while a 101 ms run
            // is.
            if (time > 100) {
                Logger.d("main thread execute cost time>>" + time + "ms," +this);
                Logger.d(" thread >>" + Looper.getMainLooper().getThread()+","+Thread.currentThread());
            }
        }
    }
}
