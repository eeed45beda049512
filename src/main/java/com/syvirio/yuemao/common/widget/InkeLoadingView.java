/*
 * The spinner of the loading dialog.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InkeLoadingView extends ProgressBar {

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced indeterminate in code, whatever the layout attributes say, so it spins with no
        // progress value ever set.
        setIndeterminate(true);
    }
}
