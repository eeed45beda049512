/*
 * Banner gallery that moves on to the next item every few seconds while auto-scroll is on and
 * looping is allowed. A finger on it pauses the scroll, and the touch listener is told to keep the
 * parents from taking over the touch until the finger lifts.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class InkeGallery extends Gallery {

    public interface GalleryTouchListener {
        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }

    private static final long SCROLL_INTERVAL = 4000;

    /** True when there is nothing to loop through (one banner or none). */
    public boolean loopDisabled;

    private boolean autoScroll;
    private GalleryTouchListener touchListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && !loopDisabled) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public InkeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    public void release() {
        stopAutoScroll();
        touchListener = null;
    }

    public void setOnRequestDisallowInterceptTouchEventListener(GalleryTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollTask);
            if (touchListener != null) {
                touchListener.onRequestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchListener != null) {
                touchListener.onRequestDisallowInterceptTouchEvent(false);
            }
            if (autoScroll) {
                postDelayed(scrollTask, SCROLL_INTERVAL);
            }
        }
        return super.onTouchEvent(event);
    }
}
