/*
 * Stand-in for the Xiaomi push SDK: the logger that the app hands to Logger.setLogger. The two
 * methods take a log line, with or without the throwable that goes with it.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
