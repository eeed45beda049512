/*
 * Holds the shared pools and handler thread as static suppliers, each factory wrapped by
 * Suppliers.memoize; their threads are named by a per-factory counter.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import android.os.HandlerThread;

import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局共用的线程, 第一次使用时创建.
 */
public final class ThreadHolder {

    /** 上传任务 */
    public static final Supplier<TaskExecutor> EXECUTOR = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            // With three threads numbered from 1 and idle ones exiting, a replacement later gets
            // the next number, e.g. InKe-Executor-4.
            return new TaskExecutor(3, threadFactory("InKe-Executor"));
        }
    });

    /** 下载任务 */
    public static final Supplier<TaskExecutor> POOL = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            return new TaskExecutor(3, threadFactory("InKe-Pool"));
        }
    });

    /** http请求 */
    public static final Supplier<ExecutorService> executor = Suppliers.memoize(new Supplier<ExecutorService>() {
        @Override
        public ExecutorService get() {
            // Cached pool: no thread limit, and a new thread whenever none is idle.
            return Executors.newCachedThreadPool(threadFactory("InKe-Http"));
        }
    });

    public static final Supplier<HandlerThread> handlerThread = Suppliers.memoize(new Supplier<HandlerThread>() {
        @Override
        public HandlerThread get() {
            HandlerThread thread = new HandlerThread("InKe-Handler");
            // getLooper returns null for an unstarted HandlerThread, so it is started before being
            // handed out.
            thread.start();
            return thread;
        }
    });

    private ThreadHolder() {
    }

    private static ThreadFactory threadFactory(final String name) {
        // Each call makes a new counter, so each pool numbers its threads separately from 1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        };
    }
}
