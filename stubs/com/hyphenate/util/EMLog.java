/*
 * Stand-in for the Easemob chat SDK: its log, written to android.util.Log while the client's
 * debug mode is on.
 */
package com.hyphenate.util;

import android.util.Log;

import com.hyphenate.chat.EMClient;

public class EMLog {
    public static void d(String tag, String message) {
        if (EMClient.getInstance().isDebugMode()) {
            Log.d(tag, message);
        }
    }
}
