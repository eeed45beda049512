/*
 * Turns an activity into one that can be swiped away: it clears the window backgrounds, inflates a
 * SwipeBackLayout, and later lets that layout attach itself to the activity. The calls must come
 * in order: setupSwipeBack first, then attachToActivity, because only setupSwipeBack assigns the
 * layout field. The swipe listener acts only when a swipe starts, by calling
 * SwipeBackUtils.prepareForSwipe on the activity. Progress and exceeded callbacks are left empty.
 */
package com.syvirio.yuemao.common.widget.swipelayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.swipelayout.SwipeBackLayout;

/**
 * 
 * 因为滑动依赖于相应的布局 {@link SwipeBackLayout} 因此在设置布局时有些不同。并且你需要重写
 * {@link android.app.Activity#findViewById(int)} 调用 helper 中来获取布局里面的子控件.
 * 
 * <pre>
 * SwipeBackActivityHelper mHelper;
 * 
 * protected void onCreate(Bundle savedInstanceState) {
 *     mHelper = new SwipeBackActivityHelper(this);
 *     mHelper.setupSwipeBack(); 
 * }
 * 
 * protected void onPostCreate(Bundle savedInstanceState) {
 *     super.onPostCreate(savedInstanceState);
 *     mHelper.attachToActivity(); //初始化SwipeBackLayout
 * }
 * 
 * public View findViewById(int id) {
 *     View v = super.findViewById(id);
 *     if (v == null && mHelper != null)
 *         return mHelper.findViewInLayout(id);
 *     return v;
 * }
 * 
 * </pre>
 * 
 */
public class SwipeBackActivityHelper {
    private Activity activity;
    /**
     * Stays null until setupSwipeBack runs, so the accessors below return null before then.
     */
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public void setupSwipeBack() {
        // With a transparent window background, whatever lies behind the window can show through
        // wherever the content does not cover it.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with a null parent, so the layout belongs to no view hierarchy until
        // attachToActivity hands it to the activity.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout,
                null);
        swipeBackLayout.setSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onSwipeProgress(int edgeFlag, float percent) {
            }

            @Override
            public void onSwipeStart(int edgeFlag) {
            	com.syvirio.yuemao.common.widget.swipelayout.SwipeBackUtils.prepareForSwipe(activity);
            }

            @Override
            public void onSwipeExceeded() {
            }
        });
    }

    public void attachToActivity() {
        // Throws NullPointerException if setupSwipeBack has not run yet.
        swipeBackLayout.attachToActivity(activity);
    }

    /**
     * Meant as the fallback for Activity.findViewById, for views that live inside the swipe
     * layout.
     */
    public View findViewInLayout(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
