/*
 * Converts dp and sp to pixels with the context's display metrics and reads the screen width in
 * pixels.
 */
package com.quavatro.ingkee.base.ui.display;

import android.content.Context;

/**
 * dp、sp与px的换算，以及屏幕宽度
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results to nearest: 10 dp at density 2.75
        // is 27.5, giving 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        return dp2px(context, dipValue);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
