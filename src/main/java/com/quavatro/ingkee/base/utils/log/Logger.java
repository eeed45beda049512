/*
 * Writes to the Android log under one fixed tag. The varargs methods apply String.format only when
 * arguments are given; log and info write at the same level.
 */
package com.quavatro.ingkee.base.utils.log;

import android.util.Log;

/**
 * 日志输出, 带参数时按String.format(%s)格式化.
 */
public final class Logger {

    private static final String TAG = "InKe";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is passed as is, so info("100%") logs 100% and does not fail
        // as a bad format. With arguments, debug("%s ms", 5) logs "5 ms".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
