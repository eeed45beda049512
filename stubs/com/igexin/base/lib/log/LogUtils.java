/*
 * Stand-in for the Getui push SDK's log: writes to android.util.Log.
 */
package com.igexin.base.lib.log;

import android.util.Log;

public class LogUtils {
    public static void log(String message) {
        Log.d("igexin", message);
    }
}
