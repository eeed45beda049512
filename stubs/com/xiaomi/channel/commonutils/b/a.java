/*
 * Stand-in for the Xiaomi push SDK: the logger that the app hands to Logger.setLogger, under the
 * name that the app's code uses for it. The two methods take a log line, with or without the
 * throwable that goes with it.
 */
package com.xiaomi.channel.commonutils.b;

public interface a {
    void a(String content, Throwable t);

    void a(String content);
}
