/*
 * Plain java.util.Timer subclass that runs its tasks on one background thread.
 */
package com.quavatro.ingkee.base.utils.concurrent.timer;

public class Timer extends java.util.Timer {
}
