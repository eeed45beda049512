/*
 * Holds an activity's content so that a drag starting within the edge size of the left edge
 * (edge flag 1, ViewDragHelper.EDGE_LEFT) slides it away.
 * Let go past a third of the width, or flung, the content slides out and the activity finishes;
 * otherwise it slides back.
 */
package com.syvirio.yuemao.common.widget.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached with attachToActivity before a drag can finish anything, since capture needs
 * contentView and finishing needs activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Told about one swipe: its start, its progress and when it passed the closing point. */
    public interface OnSwipeListener {
        void onSwipeProgress(int edgeFlag, float percent);

        void onSwipeStart(int edgeFlag);

        void onSwipeExceeded();
    }

    /** Told about the content's movement: position, drag state (ViewDragHelper.STATE_*), end. */
    public interface SwipeListener {
        void onScroll(int edgeFlag, float scrollPercent);

        void onScrollStateChanged(int state);

        void onScrollFinished();
    }

    /**
     * Fraction of the content's width slid at which the swipe counts as closing.
     */
    private static final float CLOSE_THRESHOLD = 1 / 3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private OnSwipeListener swipeListener;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlag;
    private int edgeSize;
    /**
     * Where the last gesture went down; tryCaptureView checks it against edgeSize.
     */
    private float downX;
    private float scrollPercent;
    /**
     * Keeps onSwipeExceeded to one call per swipe; reset when a new drag is captured.
     */
    private boolean exceeded;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Starts at ViewDragHelper's default edge size until setEdgeSize changes it.
        edgeSize = dragHelper.getEdgeSize();
    }

    public void setSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Only EDGE_LEFT lets a drag be captured; any other value, including the default 0, turns
     * swiping off.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
    }

    /** Width in pixels of the strip along the edge where a swipe may start. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /** Moves the window's content into this layout, which takes the content's place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's window background is put on the moved content so it stays opaque while
        // sliding over what lies behind.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = array.getResourceId(0, 0);
        array.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // Removed before being added here, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        // Set first so the slide reports no onSwipeExceeded; reaching the full width then finishes
        // the activity in onViewPositionChanged.
        exceeded = true;
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down because capture is decided later, from this position.
            downX = event.getX();
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Claims the whole gesture so the helper keeps receiving its moves and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by onViewReleased or scrollToFinishActivity one frame at a
        // time.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView && edgeFlag == ViewDragHelper.EDGE_LEFT && downX <= edgeSize;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            exceeded = false;
            if (swipeListener != null) {
                swipeListener.onSwipeStart(edgeFlag);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal drags of the content as draggable.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width, e.g. left -30 becomes 0 and a width of
            // 1080 caps it at 1080.
            return Math.min(child.getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fraction slid, e.g. left 540 of width 1080 gives 0.5, already past the threshold.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            if (swipeListener != null) {
                swipeListener.onSwipeProgress(edgeFlag, scrollPercent);
                if (!exceeded && scrollPercent >= CLOSE_THRESHOLD) {
                    exceeded = true;
                    swipeListener.onSwipeExceeded();
                }
            }
            for (SwipeListener listener : swipeListeners) {
                listener.onScroll(edgeFlag, scrollPercent);
            }
            // Finishes once fully out; isFinishing stops later position changes from finishing or
            // notifying again.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                for (SwipeListener listener : swipeListeners) {
                    listener.onScrollFinished();
                }
                activity.finish();
                // No exit animation, since the content has already slid off.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes and any leftward one returns; with no velocity it closes
            // only past a third, e.g. 0.4 closes and 0.2 slides back.
            boolean close = xvel > 0 || (xvel == 0 && scrollPercent > CLOSE_THRESHOLD);
            // The settle then runs through computeScroll and onViewPositionChanged, which finishes
            // the activity at full width.
            dragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : swipeListeners) {
                listener.onScrollStateChanged(state);
            }
        }
    }
}
