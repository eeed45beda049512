/*
 * Gallery that moves one item per fling and shares touch handling with its parent. The constructor
 * turns off caches, fading edges, static transformations and click sounds. At touch start,
 * dispatchTouchEvent and onInterceptTouchEvent ask the parent not to intercept. On moves, that
 * request stays only while horizontal movement is at least the vertical and scrollX is positive,
 * and up or cancel releases it. A fling becomes a single D-pad key press, and onLayout lays out
 * again only when the bounds changed or a new adapter was set.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 相册组件
 */
public class InkePhotoGallery extends Gallery {

    /**
     * Previous touch position. It is updated after every dispatched event, so each move is
     * compared with the last event and not with the down point.
     */
    private float lastX;
    private float lastY;
    /**
     * Set to true at each down.
     */
    private boolean scrollInterceptEnabled = true;

    /**
     * Forces one full layout after setAdapter, even when the bounds did not change.
     */
    private boolean layoutPending = true;

    public InkePhotoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAnimationCacheEnabled(false);
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setAlwaysDrawnWithCacheEnabled(false);
        setFadingEdgeLength(0);
        setHorizontalFadingEdgeEnabled(false);
        setStaticTransformationsEnabled(false);
        setSoundEffectsEnabled(false);
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        ViewParent vp = getParent();
        if (vp != null) {
            vp.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestParentDisallowIntercept(true);
                scrollInterceptEnabled = true;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollInterceptEnabled) {
                    // Distances are cut to int before they are compared. Example: dx 12 and dy 5
                    // with scrollX 40 keep the parent out, but the same move with scrollX 0 lets
                    // the parent intercept. Fractional moves such as 0.6 and 0.4 both become 0 and
                    // count as horizontal.
                    requestParentDisallowIntercept(((int) Math.abs(x - lastX) >= (int) Math.abs(y - lastY)) && (getScrollX() > 0 ? true : false));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(false);
                break;
            default:
                break;
        }

        lastX = x;
        lastY = y;
        // The Gallery handles every event whatever was requested of the parent.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(false);
                break;
        }

        // Returning false means this view never takes events from its children; it only updates
        // the parent's permission.
        return false;
    }

    @Override
    protected boolean getChildStaticTransformation(View child,
                                                   Transformation t) {
        // No child gets a per-item transformation, which matches the constructor turning static
        // transformations off.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Velocity is ignored. A finger moving right sends the left key (previous item), and
        // anything else sends the right key. Null events count as not moving right.
        onKeyDown(isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An IllegalArgumentException from the Gallery's key handling is printed and swallowed.
        // The method returns true either way, so the key counts as handled.
        try {
            super.onKeyDown(keyCode, event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        return e2 != null && e1 != null && e2.getX() > e1.getX();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        layoutPending = true;
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag is cleared before the Gallery lays out. Calls with unchanged bounds and no new
        // adapter do nothing.
        if (changed || layoutPending) {
            layoutPending = false;
            super.onLayout(changed, l, t, r, b);
        }
    }
}
