/*
 * Sends every error that RxJava hands to its plugin error handler to the log with the message "Rx
 * error". The handler only logs; it does not rethrow.
 */
package com.quavatro.ingkee.base.utils.rx;

import com.quavatro.ingkee.base.utils.log.Logger;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 注册Rx的全局错误处理, 只能注册一次, 重复注册时抛出IllegalStateException.
 */
public final class RxInitializer {

    private RxInitializer() {
    }

    public static void init() {
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                Logger.error(e, "Rx error");
            }
        });
    }
}
