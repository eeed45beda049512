package com.quavatro.ingkee.base.utils.concurrent.timer;

/**
 * 由TaskScheduler周期执行的任务.
 */
public abstract class ScheduledTask extends TimerTask {
}
