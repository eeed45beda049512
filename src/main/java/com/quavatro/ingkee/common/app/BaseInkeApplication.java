/*
 * Base Application that does shared setup in its two earliest lifecycle callbacks.
 * attachBaseContext initializes Rx and hands ResourceUtils a context, so code that runs before
 * onCreate can already use it. onCreate sets the context again, registers the Application and
 * turns on Rx debugging in debug builds. Subclasses only supply isDebugBuild and, per @CallSuper,
 * must call through to both callbacks.
 */
package com.quavatro.ingkee.common.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.CallSuper;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.rx.RxDebugger;
import com.quavatro.ingkee.base.utils.rx.RxInitializer;

public abstract class BaseInkeApplication extends Application {


    @CallSuper
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // A failed Rx init crashes debug builds only; release builds swallow the exception and
        // carry on.
        try {
            RxInitializer.init();
        } catch (Exception e) {
            if (isDebugBuild()) {
                throw new RuntimeException("impossible", e);
            }
        }

        // 尽早初始化ResourceUtils.
        ResourceUtils.setContext(this);
    }

    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();
        // 尽早初始化ResourceUtils.
        ResourceUtils.setContext(this);

        ResourceUtils.setApplication(this);

        if (isDebugBuild()) {
            RxDebugger.enable();
        }
    }

    /**
     * 是否是调试模式.
     * 
     * @return 调试模式
     */
    protected abstract boolean isDebugBuild();
}
