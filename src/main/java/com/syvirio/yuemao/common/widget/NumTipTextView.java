/*
 * A tab's title in ViewPagerTabs.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.widget.TextView;

public class NumTipTextView extends TextView {

    public NumTipTextView(Context context) {
        super(context);
    }
}
