/*
 * TextView whose show and hide only switch visibility between VISIBLE and GONE; when hidden it
 * takes no layout space.
 */
package com.syvirio.yuemao.business.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
