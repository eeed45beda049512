/*
 * Unbounded FIFO queue of Runnables; behavior is LinkedBlockingQueue's own.
 */
package com.quavatro.ingkee.base.utils.concurrent.queue;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
