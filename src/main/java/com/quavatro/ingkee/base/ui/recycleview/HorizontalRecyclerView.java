/*
 * RecyclerView that claims a touch gesture from its children and its parent only once it is a
 * clear horizontal drag that can still move right. ACTION_DOWN records the start point and lets
 * the parent intercept. Each ACTION_MOVE compares the distance travelled with the system touch
 * slop and, when the drag qualifies, forbids parent interception and intercepts the stream.
 * ACTION_UP and ACTION_CANCEL release the parent again.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class HorizontalRecyclerView extends android.support.v7.widget.RecyclerView {
    private boolean dragging = false;
    private float downX, downY;
    /**
     * Scaled touch slop from ViewConfiguration, read in each constructor.
     */
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ViewParent p = getParent();

        // 没有父级时正常处理
        if (p == null) {
            return super.onInterceptTouchEvent(e);
        }

        // 没有数据时允许父级拦截
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            p.requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                downX = e.getX();
                downY = e.getY();
                // 允许父级拦截事件
                p.requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    final float x = e.getX();
                    final float y = e.getY();

                    // 横向的距离
                    int disX = (int) Math.abs(x - downX);

                    // 纵向的距离
                    int disY = (int) Math.abs(y - downY);

                    // 是否超过范围
                    boolean horizontal = disX > touchSlop && disX >= disY;
                    if (horizontal && canScrollHorizontally(1)) {
                        // 自己处理
                        p.requestDisallowInterceptTouchEvent(true);
                        // Returning true intercepts the gesture, so children receive ACTION_CANCEL
                        // and later events go to this view's onTouchEvent.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 释放
                p.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
