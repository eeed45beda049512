/*
 * Pull-to-refresh frame that builds a default classic header and installs it as both header view
 * and UI handler.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 带默认下拉头的下拉刷新布局
 */
public class InkePullToRefresh extends PtrFrameLayout {

    public InkePullToRefresh(Context context) {
        this(context, null);
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // As a UI handler the header receives the frame's pull and refresh state changes.
        addPtrUIHandler(header);
    }

    /**
     * 结束刷新，收起下拉头
     */
    public void finishRefresh() {
        refreshComplete();
    }
}
