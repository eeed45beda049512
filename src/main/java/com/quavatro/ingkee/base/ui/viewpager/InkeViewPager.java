/*
 * ViewPager that, at the start of a gesture, asks its parent not to intercept touches, lifts that
 * request when the gesture ends, and reports each change to one optional listener.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 手指按下时禁止父级拦截、抬起时释放的ViewPager，并把每次变化告诉监听者
 */
public class InkeViewPager extends ViewPager {

    public interface OnRequestDisallowInterceptTouchEventListener {

        void onDisallowInterceptChanged(InkeViewPager viewPager, boolean disallowIntercept);
    }

    /**
     * A single listener; setting another replaces it.
     */
    private OnRequestDisallowInterceptTouchEventListener listener;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowInterceptTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // MOVE and other actions leave the request unchanged, so the parent stays blocked from
        // DOWN until UP or CANCEL.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean disallowIntercept = action == MotionEvent.ACTION_DOWN;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            if (listener != null) {
                listener.onDisallowInterceptChanged(this, disallowIntercept);
            }
        }
        // The pager still handles every event itself after this.
        return super.dispatchTouchEvent(event);
    }
}
