/*
 * Fixed-size thread pool with an unbounded queue.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 固定线程数的线程池, 空闲的线程60秒后退出.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    public TaskExecutor(int threads, ThreadFactory threadFactory) {
        // Core equals maximum and the queue has no bound, so surplus tasks wait in line rather
        // than add threads or be rejected.
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        allowCoreThreadTimeOut(true);
    }
}
