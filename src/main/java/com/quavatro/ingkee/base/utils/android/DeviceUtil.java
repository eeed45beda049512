/*
 * Holds a flag that is true on API 19 or later.
 */
package com.quavatro.ingkee.base.utils.android;

import android.os.Build;

public final class DeviceUtil {

    /** AppOpsManager从Android 4.4开始提供 */
    public static final boolean supportsOpsCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private DeviceUtil() {
    }
}
