/*
 * Base for web-script actions. Subclasses keep the raw message and the listener, parse in load on
 * a worker thread, then apply on the UI thread, so load must run first.
 */
package com.syvirio.yuemao.common.widget.webkit.action.base;

import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.syvirio.yuemao.common.widget.webkit.JsListener;

public abstract class NativeInfoResult {
    protected String message;
    protected JsListener jsListener;

    public NativeInfoResult(String message, JsListener jsListener) {
        this.message = message;
        this.jsListener = jsListener;
    }

    @WorkerThread
    public abstract void load();

    @UiThread
    public abstract void apply();
}
