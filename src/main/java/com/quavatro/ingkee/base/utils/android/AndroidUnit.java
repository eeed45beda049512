/*
 * Converts values in a unit, only DP here, to pixels with ResourceUtils's display metrics.
 */
package com.quavatro.ingkee.base.utils.android;

import android.util.TypedValue;

import com.quavatro.ingkee.base.utils.ResourceUtils;

public enum AndroidUnit {
    DP(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    public float toPx(float value) {
        // E.g. 8 dp at density 2 gives 16.0 px, unrounded.
        return TypedValue.applyDimension(unit, value, ResourceUtils.getDisplayMetrics());
    }
}
