package com.quavatro.ingkee.base.utils.concurrent.timer;

/**
 * 在自己的线程里按schedule(task, delay, period)周期执行ScheduledTask.
 */
public class TaskScheduler extends Timer {
}
