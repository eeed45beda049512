/*
 * Supplies the Fresco image pipeline with its executors. Disk reads and writes share one pool,
 * decoding runs on the shared Rx computation executor and background tasks on the shared Rx IO
 * executor. Lightweight tasks go to a separate pool whose threads run at background priority.
 */
package com.quavatro.ingkee.common.image.fresco;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPoolFactory;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.Executor;

import rx.internal.util.RxThreadFactory;

class ExecutorFactory implements ExecutorSupplier {
    private final Executor localStorageExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightExecutor;

    ExecutorFactory() {
        PriorityThreadFactory backgroundThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Reads and writes are handed the same executor instance, so heavy cache writing competes
        // with disk reads for the same threads.
        localStorageExecutor = ThreadPoolFactory.newThreadPool(2, new RxThreadFactory("Fresco-IO-Bound"));
        decodeExecutor = RxExecutors.Computation;
        backgroundExecutor = RxExecutors.Io;
        lightweightExecutor = ThreadPoolFactory.newThreadPool(1, backgroundThreadFactory);
    }

    @Override
    public Executor forLocalStorageRead() {
        return localStorageExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return localStorageExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }
}
