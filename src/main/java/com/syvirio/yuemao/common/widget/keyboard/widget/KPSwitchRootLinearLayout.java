/*
 * Root of a screen with a panel that takes the soft keyboard's place (see KeyboardHelper).
 */
package com.syvirio.yuemao.common.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KPSwitchRootLinearLayout extends LinearLayout {

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
