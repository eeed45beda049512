/*
 * Hands swipe-to-close behaviour to SwipeBackActivityHelper. The helper is created and set up in
 * onCreate, then attached in onPostCreate. So getSwipeBackLayout, setSwipeBackEnable and
 * scrollToFinishActivity only work after onCreate.
 */
package com.syvirio.yuemao.common.widget.base;

import android.os.Bundle;
import android.view.View;

import com.syvirio.yuemao.common.widget.swipelayout.SwipeBackLayout;
import com.syvirio.yuemao.common.widget.swipelayout.SwipeBackUtils;
import com.syvirio.yuemao.common.widget.swipelayout.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends IngKeeBaseActivity{
	private SwipeBackActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.setupSwipeBack();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.attachToActivity();
	}
	
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is still null while super.onCreate runs, so lookups made then skip the helper's
        // layout.
        if (v == null && mHelper != null) {
			return mHelper.findViewInLayout(id);
		}
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
	    return mHelper.getSwipeBackLayout();
	}
	
	public void setSwipeBackEnable(boolean enable) {
	    getSwipeBackLayout().setEnableGesture(enable);
	}
	
	public void scrollToFinishActivity() {
		// The activity is prepared before the layout animates it off screen.
		SwipeBackUtils.prepareForSwipe(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
}
