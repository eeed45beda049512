/*
 * A View that draws a bitmap taken from the ParallaxView styleable attributes and scrolls it
 * vertically back and forth. It moves by speed pixels per frame and reverses near the top and
 * bottom edges. The constructor loads the bitmap through the shared static bitmapLoader and starts
 * the loop when initialState is 0. Each onDraw draws, adjusts the direction, advances offset and
 * posts the next invalidation while running. viewHeight comes once from the first global layout or
 * from setViewHeight, and it decides where the downward scroll turns back.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavatro.ingkee.base.ui.R;

import java.util.Collections;
import java.util.List;

public class ScrollingImageView extends View {

    /**
     * Static and shared by all instances. Replace it before a view is constructed, since the
     * constructor already loads through it.
     */
    public static BitmapLoader bitmapLoader = new BitmapLoader() {
        @Override
        public Bitmap loadBitmap(Context context, int res) {
            return BitmapFactory.decodeResource(context.getResources(), res);
        }
    };

    private List<Bitmap> bitmaps;
    /**
     * Set to {0} whenever a bitmap loads, so every drawing slot resolves to the single loaded
     * bitmap.
     */
    private int[] frameOrder;

    private int frameIndex = 0;
    private int bitmapHeight = 0;
    private int viewHeight = 0;

    private Rect clipRect = new Rect();

    /**
     * Vertical offset of the first visible bitmap.
     */
    private float offset = 0;
    /**
     * Vertical speed; its sign gives the scroll direction.
     */
    private float speed;

    private boolean running;

    private int resId;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int initialState;

        try {
            initialState = a.getInt(R.styleable.ParallaxView_initialState, 0);
            speed = a.getDimension(R.styleable.ParallaxView_speed, 10f);
            resId = a.getResourceId(R.styleable.ParallaxView_src, 0);
            setBitmap(resId);
        } finally {
            a.recycle();
        }

        if (initialState == 0) {
            start();
        }
    }

    private void setBitmap(int res) {

        Bitmap bitmap = bitmapLoader.loadBitmap(getContext(), res);

        // On a failed load the list becomes empty and onDraw draws nothing; frameOrder and
        // bitmapHeight keep their previous values.
        if (bitmap != null) {
            bitmaps = Collections.singletonList(bitmap);
            frameOrder = new int[]{0};
            bitmapHeight = bitmaps.get(0).getHeight();
        } else {
            bitmaps = Collections.emptyList();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view's size should be available only after
        // layout has been finished.

        if (viewHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            viewHeight = getMeasuredHeight();
            // The listener removes itself after the first layout, so later height changes are not
            // picked up; setViewHeight covers those.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }

    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || bitmaps.isEmpty()) {
            return;
        }
        canvas.getClipBounds(clipRect);
        Bitmap bitmap;
        int bitmapHeight;
        // Skip hidden bitmaps.
        while (offset <= -getBitmap(frameIndex).getHeight()) {
            // A bitmap scrolled fully above the top is dropped by moving offset down one bitmap
            // height and advancing frameIndex.
            offset += getBitmap(frameIndex).getHeight();
            frameIndex = (frameIndex + 1) % frameOrder.length;
        }

        float y = offset;
        int i = 0;
        // Draw bitmaps until clip bound exceeded.
        while (y < clipRect.height()) {

            // Bitmaps are stacked downward from offset until the clip height is covered.
            bitmap = getBitmap((frameIndex + i) % frameOrder.length);
            bitmapHeight = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, y, null);
            y += bitmapHeight;
            i++;
        }

        //如果逼近底部
        if (Math.abs(offset) + Math.abs(speed) + viewHeight >= this.bitmapHeight) {
            // Turns back before the bitmap's bottom edge would enter the view. With bitmapHeight
            // 1000, viewHeight 400 and speed 10, the flip happens at offset -590, since 590 + 10 +
            // 400 reaches 1000.
            speed = -speed;
        }

        if (offset + Math.abs(speed) > 0 && speed < 0) {
            Log.d("ScrollingImageView", "onDraw speed 反转 2");
            // Turns back at the top. Moving down at speed -10, offset 0 gives 0 + 10 > 0, so speed
            // becomes 10 and offset never goes positive.
            speed = -speed;
        }


        if (running && speed != 0) {
            // Positive speed moves content up by decreasing offset, and negative speed moves it
            // down. Each frame schedules the next, so speed 0 or running false ends the loop.
            if (speed > 0) {
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
                offset -= Math.abs(speed);
            } else {
                offset += Math.abs(speed);
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    private Bitmap getBitmap(int index) {
        return bitmaps.get(frameOrder[index]);
    }

    public void setSrcByResId(int resId) {
        // Ignored while running, so the source only changes before start.
        if (!running) {
            this.resId = resId;
            setBitmap(this.resId);
        }
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (running) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void start() {
        if (!running) {
            running = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public interface BitmapLoader {
        public Bitmap loadBitmap(Context context, int res);
    }

}
