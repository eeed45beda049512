/*
 * Panel shown in the soft keyboard's place. Unless told to ignore it, it takes the height of the
 * keyboard last seen, so that switching between the two does not move the content above.
 */
package com.syvirio.yuemao.common.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KPSwitchPanelLinearLayout extends LinearLayout {

    private boolean ignoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    /** Called by KeyboardHelper with the height the keyboard had. */
    public void refreshHeight(int keyboardHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (ignoreRecommendHeight || keyboardHeight <= 0 || params == null || params.height == keyboardHeight) {
            return;
        }
        params.height = keyboardHeight;
        setLayoutParams(params);
    }
}
