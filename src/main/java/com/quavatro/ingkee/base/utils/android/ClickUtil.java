/*
 * Detects a repeat click on the same view id within 500 ms, keeping one last-click record for the
 * whole process under a class lock.
 */
package com.quavatro.ingkee.base.utils.android;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtil {

    private static final long INTERVAL = 500;

    private static long lastClickTime;

    private static int lastViewId;

    private ClickUtil() {
    }

    /**
     * @return 同一个view在INTERVAL毫秒内被再次点击时为true
     */
    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Each call moves the reference time, so clicks at +400 and +800 ms both count as fast.
        boolean fast = view.getId() == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = view.getId();
        return fast;
    }

    public static boolean isFastClick(View view) {
        return isFastDoubleClick(view);
    }
}
