/*
 * What the app records about the device it runs on.
 */
package com.syvirio.yuemao.common.util;

import android.os.Build;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.device.info.PhoneInfoConfig;

public class DeviceUtils {

    /** Maker, model and system version, e.g. "Xiaomi MI 6 Android 9". */
    public static String readDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** Reads the network type now, before the first connectivity broadcast brings it. */
    public static void initDeviceInfo() {
        PhoneInfoConfig.netType = Network.getNetType(ResourceUtils.getAppContext());
    }

    /** Pages hide the navigation bar on Meizu MX phones, as the tab pages (BaseTabView) do. */
    public static boolean shouldHideNavigationBar() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.DEVICE.startsWith("mx")
                && Build.PRODUCT.startsWith("meizu_mx");
    }
}
