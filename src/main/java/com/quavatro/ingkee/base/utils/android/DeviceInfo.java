/*
 * Holds a flag that is true when the device runs API 14 or later.
 */
package com.quavatro.ingkee.base.utils.android;

import android.os.Build;

public final class DeviceInfo {

    /** View.SYSTEM_UI_FLAG_HIDE_NAVIGATION从Android 4.0开始提供 */
    public static final boolean canHideNavigation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    private DeviceInfo() {
    }
}
