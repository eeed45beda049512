/*
 * Each execute call creates a fresh Scheduler.Worker, runs the command once on it, and then
 * unsubscribes the worker. Commands therefore share the Rx thread pools without holding a worker
 * afterwards.
 */
package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 把RxJava的Scheduler当作Executor使用, 与Rx共用线程.
 */
public final class RxExecutors {

    public static final Executor Io = from(Schedulers.io());

    public static final Executor Computation = from(Schedulers.computation());

    private RxExecutors() {
    }

    private static Executor from(final Scheduler scheduler) {
        return new Executor() {
            @Override
            public void execute(final Runnable command) {
                // A separate worker per command means commands are not queued behind each other
                // and may run in parallel.
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            command.run();
                        } finally {
                            // The finally block releases the worker even when the command throws.
                            worker.unsubscribe();
                        }
                    }
                });
            }
        };
    }
}
