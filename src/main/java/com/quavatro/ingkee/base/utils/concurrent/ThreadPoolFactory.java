/*
 * Builds a fixed-size TaskExecutor from a thread count and factory and returns it as a plain
 * Executor.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池工厂.
 */
public final class ThreadPoolFactory {

    private ThreadPoolFactory() {
    }

    public static Executor newThreadPool(int threads, ThreadFactory threadFactory) {
        return new TaskExecutor(threads, threadFactory);
    }
}
