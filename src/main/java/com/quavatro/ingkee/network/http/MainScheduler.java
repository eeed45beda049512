/*
 * Lazily creates one Rx Scheduler that runs work on the looper of ThreadHolder's handler thread.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.base.utils.concurrent.ThreadHolder;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class MainScheduler {
    private final Scheduler scheduler;

    private final static AtomicReference<MainScheduler> instance = new AtomicReference<>();

    private static MainScheduler getInstance() {
        // Creation needs no lock. Racing threads may each build an instance, but compareAndSet
        // stores only the first one, and the losers loop round to read it.
        for (; ; ) {
            MainScheduler scheduler = instance.get();

            if (scheduler != null)
                return scheduler;

            scheduler = new MainScheduler();

            if (instance.compareAndSet(null, scheduler))
                return scheduler;
        }
    }

    private MainScheduler() {
        scheduler = AndroidSchedulers.from(ThreadHolder.handlerThread.get().getLooper());
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
