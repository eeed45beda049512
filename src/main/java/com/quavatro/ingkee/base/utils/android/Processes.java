/*
 * Checks the running-process list for a process by name and reports whether it is visible or in
 * the foreground.
 */
package com.quavatro.ingkee.base.utils.android;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class Processes {

    private Processes() {
    }

    /**
     * @return 名为processName的进程当前是否在前台或者可见
     */
    public static boolean isProcessShowing(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    // Only the first name match is judged; lower importance means more prominent,
                    // so foreground and visible pass and background does not.
                    return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        // A null list or no match gives false.
        return false;
    }
}
