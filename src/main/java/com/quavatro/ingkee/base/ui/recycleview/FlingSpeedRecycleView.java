/*
 * RecyclerView that scales fling velocity by a separate factor on each axis before the normal
 * fling runs, so factors below 1.0 shorten flings and factors above 1.0 lengthen them.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FlingSpeedRecycleView extends RecyclerView {

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置RecycleView的X轴滑动速率
     * d 1.0 默认速率
     * d 0.5是默认速率的一半
     *
     * @params flingSpeedX
     *
     */
    public void setFlingSpeedX(double flingSpeedX) {
        this.flingSpeedX = flingSpeedX;
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    /**
     * Both factors start at 1.0, which leaves flings unchanged, and a factor of 0 yields zero
     * velocity on that axis.
     */
    private double flingSpeedX = 1.0;
    private double flingSpeedY = 1.0;

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each product is truncated to int, so velocityX 3001 at a factor of 0.5 becomes 1500.
        return super.fling((int) (velocityX * flingSpeedX), (int) (velocityY*flingSpeedY));
    }
}
