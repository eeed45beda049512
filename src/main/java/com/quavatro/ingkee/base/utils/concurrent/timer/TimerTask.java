/*
 * Abstract java.util.TimerTask subclass; a subclass supplies run().
 */
package com.quavatro.ingkee.base.utils.concurrent.timer;

public abstract class TimerTask extends java.util.TimerTask {
}
