/*
 * Static holder for one mutable process-wide flag; the class cannot be instantiated.
 */
package com.quavatro.ingkee.app.state;

public final class AppState {

    /** 为true时主页面启动后直接退出 */
    public static boolean shouldExit = false;

    private AppState() {
    }
}
