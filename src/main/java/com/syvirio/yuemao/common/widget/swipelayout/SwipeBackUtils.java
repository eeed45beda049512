/*
 * Makes an activity's window translucent before it is swiped away, so that the screen below shows
 * through (Activity.setTranslucent, Android 11 and later).
 */
package com.syvirio.yuemao.common.widget.swipelayout;

import android.app.Activity;
import android.os.Build;

public class SwipeBackUtils {

    public static void prepareForSwipe(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
