/*
 * An ImageView that draws three ripple circles behind its image. Each ring grows from 12% of the
 * maximum radius to half the larger side while fading from color to transparent. Three identical
 * repeating animators, offset by start delays of 0, 600 and 1200 ms, feed per-ring listeners that
 * store the radius and paint colour and invalidate the view; onDraw only paints that stored state.
 * Inflating from XML starts the animators, detaching from the window pauses them and attaching
 * again resumes them.
 * onMeasure supplies the radius bounds and onSizeChanged the centre, and the listeners skip
 * updates until the radii are non-zero.
 */
package com.quavatro.ingkee.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class WaveThreeImageView extends ImageView {
    /**
     * Measured size cached by onMeasure; onSizeChanged reads these fields instead of its own w and
     * h parameters.
     */
    private int width, height;

    private final static String TAG = WaveThreeImageView.class.getSimpleName();

    private float firstRadius, secondRadius, thirdRadius;              //动画每次渐变半径
    private PointF center;                                             // 需要绘制波纹的中心点
    private int color = Color.parseColor("#ccffffff");                 // 波纹的颜色

    /**
     * 600 and 1200 ms are one third and two thirds of duration, so the rings stay evenly spaced
     * through the cycle once repeating.
     */
    private int firstDelay = 600;                                      //第二层波纹比内曾波纹的延迟时间（ms）
    private int secondDelay = 1200;                                    //第三层波纹比第一层波纹的延迟时间（ms）
    private int duration = 1800;                                       //动画播放的时间（ms）
    private Paint firstPaint = null;                                   //第一层动画渐变圈
    private Paint secondPaint = null;                                  //第二层动画渐变圈
    private Paint thirdPaint = null;                                   //第三层动画渐变圈

    private ValueAnimator firstAnimator;                               //第一层动画
    private ValueAnimator secondAnimator;                              //第二层动画
    private ValueAnimator thirdAnimator;                               //第三层动画
    private float ratio = 0.12f;                                       //最小半径的比例
    private float maxRadius = 0.0f;                                    //最大半径
    private float minRadius = 0.0f;                                    //最小半径

    public WaveThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        thirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thirdPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        //第一层动画
        firstAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        // The listeners read getAnimatedFraction, the fraction after this accelerating curve, so
        // growth is slow at first and fast near the outer edge.
        firstAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        firstAnimator.addUpdateListener(new FirstRingUpdater(this));
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);

        //第二层动画
        secondAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        secondAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // The delay applies only to the first start, not to each repeat, which keeps the offset
        // between the rings fixed.
        secondAnimator.setStartDelay(firstDelay);//从0.6秒时做开始播放
        secondAnimator.addUpdateListener(new SecondRingUpdater(this));
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);

        //第三层动画
        thirdAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        thirdAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        thirdAnimator.setStartDelay(secondDelay);//从1.2秒时做开始播放
        thirdAnimator.addUpdateListener(new ThirdRingUpdater(this));
        thirdAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        // A zero dimension keeps the previous radii, so until a real size is measured they stay 0
        // and the listeners keep skipping.
        if (width == 0 || height == 0)
            return;

        // A 300 x 200 view gives maxRadius 150 and minRadius 150 × 0.12 = 18.
        maxRadius = Math.max(width, height) / 2.0f;
        minRadius = maxRadius * ratio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Relies on onMeasure having stored width and height. With either at 0, center stays
        // unset, and onDraw needs it.
        if (width == 0 || height == 0)
            return;


        // Integer division: a width of 301 puts the centre x at 150.
        center = new PointF(width / 2, height / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rings are drawn first so super.onDraw paints the image over them; SCREEN blending
        // makes overlaps lighten rather than cover.
        canvas.drawCircle(center.x, center.y, firstRadius, firstPaint);
        canvas.drawCircle(center.x, center.y, secondRadius, secondPaint);
        canvas.drawCircle(center.x, center.y, thirdRadius, thirdPaint);
        super.onDraw(canvas);
    }

    public float interpolateFloat(float fraction, float startFloat, float endFloat) {
        // Fraction 0.5 between 18 and 150 gives 18 + 0.5 × 132 = 84.
        return startFloat + fraction * (endFloat - startFloat);
    }

    public Object interpolateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Blends each ARGB channel separately, truncating the step. A channel going from 160 to 0
        // at fraction 0.75 becomes 160 + (int)(0.75 × -160) = 40.
        return ((int) (startA + (int) (fraction * (endA - startA))) << 24) |
                ((int) (startR + (int) (fraction * (endR - startR))) << 16) |
                ((int) (startG + (int) (fraction * (endG - startG))) << 8) |
                ((int) (startB + (int) (fraction * (endB - startB))));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstAnimator.start();
        secondAnimator.start();
        thirdAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstAnimator.resume();
        secondAnimator.resume();
        thirdAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        firstAnimator.pause();
        secondAnimator.pause();
        thirdAnimator.pause();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    private static class ThirdRingUpdater implements ValueAnimator.AnimatorUpdateListener {

        /**
         * The reference is weak and the class is static, so the animator does not keep the view
         * reachable; a collected view makes the update a no-op.
         */
        WeakReference<WaveThreeImageView> viewRef;

        public ThirdRingUpdater(WaveThreeImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();

            float ratio = animation.getAnimatedFraction();

            // No ring state is stored until onMeasure has given the view non-zero radii.
            if (view.minRadius == 0 || view.maxRadius == 0)
                return;

            view.thirdRadius = view.interpolateFloat(ratio, view.minRadius, view.maxRadius);
            // The target colour 0 is transparent black, so by fraction 1 the ring has faded out
            // entirely.
            view.thirdPaint.setColor((Integer) view.interpolateColor(ratio, view.color, 0));

            view.invalidate();
        }
    }

    private static class SecondRingUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        SecondRingUpdater(WaveThreeImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();

            float ratio = animation.getAnimatedFraction();


            if (view.minRadius == 0 || view.maxRadius == 0)
                return;

            // Same update as the third ring, applied to the second ring's radius and paint.
            view.secondRadius = view.interpolateFloat(ratio, view.minRadius, view.maxRadius);
            view.secondPaint.setColor((Integer) view.interpolateColor(ratio, view.color, 0));

            view.invalidate();
        }
    }

    private static class FirstRingUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        FirstRingUpdater(WaveThreeImageView view) { viewRef = new WeakReference<>(view); }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null)
                return;

            WaveThreeImageView view = viewRef.get();

            float ratio = animation.getAnimatedFraction();


            if (view.minRadius == 0 || view.maxRadius == 0)
                return;

            // Same update as the other rings, applied to the first ring's radius and paint.
            view.firstRadius = view.interpolateFloat(ratio, view.minRadius, view.maxRadius);
            view.firstPaint.setColor((Integer) view.interpolateColor(ratio, view.color, 0));

            view.invalidate();
        }
    }

}
