/*
 * Turns on RxJava assembly tracking globally. It affects Observables assembled after this call, so
 * call it early.
 */
package com.quavatro.ingkee.base.utils.rx;

import rx.plugins.RxJavaHooks;

/**
 * 调试模式下让Rx的异常带上创建Observable处的调用栈.
 */
public final class RxDebugger {

    private RxDebugger() {
    }

    public static void enable() {
        RxJavaHooks.enableAssemblyTracking();
    }
}
