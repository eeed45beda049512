/*
 * RecyclerView that decides on each touch event whether its parent may intercept. It blocks parent
 * interception on ACTION_DOWN, keeps blocking during a horizontal drag only while more content
 * lies to the right, and releases it on vertical drags, ACTION_UP and ACTION_CANCEL. Each decision
 * is also reported to an optional listener, and a missing or empty adapter always leaves the
 * parent free to intercept.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * <p/>
 * 支持滚到bottom的时候  bubbling方向父view 拦截后面的touch事件
 */
public class GlowRecyclerView extends RecyclerView {

    public interface OnDisallowInterceptListener {

        /**
         * Called on every interception change, including repeated calls with the same value during
         * one gesture.
         */
        void onDisallowInterceptChanged(GlowRecyclerView recyclerView, boolean disallowIntercept);
    }

    /**
     * 是否正在拉动状态
     */
    private boolean intercepting = false;
    private float downX, downY;

    public GlowRecyclerView(Context context) {
        super(context);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Nested scrolling still reaches the parent, but false is always returned whatever the
        // parent consumed.
        super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        return false;
    }

    private OnDisallowInterceptListener listener;

    public void setOnRequestDisallowInterceptTouchEventListener(OnDisallowInterceptListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the flag to the direct parent, if there is one, and then tells the listener, so the
     * two stay in step.
     */
    private void setParentDisallowIntercept(boolean disallowIntercept) {

        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        if (listener != null) {
            listener.onDisallowInterceptChanged(this, disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = false;
        try {
            // 没有父级时正常处理
            if (getParent() == null) {
                result = super.dispatchTouchEvent(event);
                return result;
            }

            // 没有数据时允许父级拦截
            if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
                setParentDisallowIntercept(false);
                result = super.dispatchTouchEvent(event);
                return result;
            }

            // 否则根据手势来判断是否向父级索取拦截权
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 释放拦截权
                    setParentDisallowIntercept(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // 禁止父级拦截滑动事件
                    setParentDisallowIntercept(true);
                    intercepting = true;

                    downX = x;

                    downY = event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横向拉动且还能向右滚动时才禁止父级拦截
                    if (intercepting) {
                        // 横向的距离
                        int disX = (int) Math.abs(x - downX);
                        // 纵向的距离
                        int disY = (int) Math.abs(y - downY);

                        // 是否为横向滑动
                        boolean horizontal = disX >= disY;
                        if (horizontal) {
                            // 能否继续向右滚动
                            setParentDisallowIntercept(canScrollHorizontally(1));
                        } else {
                            setParentDisallowIntercept(false);
                        }
                    }
            }

            result = super.dispatchTouchEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
