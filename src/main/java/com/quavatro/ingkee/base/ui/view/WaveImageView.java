/*
 * An ImageView that draws two ripple circles around its centre, beneath the image. Each ring grows
 * from 12% of the maximum radius to half the view's larger side while fading from color towards
 * fully transparent. Two infinitely repeating animators drive the rings, the outer one starting
 * half a cycle later. Their listeners write the radius and paint colour into the view and
 * invalidate it, and onDraw only paints that stored state. Inflating from XML starts the
 * animation, detaching from the window pauses it and attaching again resumes it, and
 * onSizeChanged supplies the centre and radius bounds the listeners read.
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

public class WaveImageView extends ImageView {

    private float innerRadius, outerRadius;            //动画每次渐变半径
    private PointF center;                             // 需要绘制波纹的中心点
    private int color = Color.parseColor("#ccffffff"); // 波纹的颜色

    /**
     * 900 ms is half of duration, so the two rings stay half a cycle apart once both are
     * repeating.
     */
    private int delay = 900;                           //外层波纹比内曾波纹的延迟时间（ms）
    private int duration = 1800;                       //动画播放的时间（ms）
    private Paint innerPaint = null;                   //内层动画渐变圈
    private Paint outerPaint = null;                   //外层动画渐变圈

    private ValueAnimator innerAnimator;               //内层动画
    private ValueAnimator outerAnimator;               //外层动画
    private float ratio = 0.12f;                       //最小半径的比例
    private float maxRadius = 0.0f;                    //最大半径
    private float minRadius = 0.0f;                    //最小半径

    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SCREEN blending only lightens what lies beneath, so overlapping rings brighten each
        // other instead of covering.
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        //内层动画
        innerAnimator = ValueAnimator.ofFloat(1f).setDuration(duration);
        // The listeners use the animated value, shaped by this accelerating curve, directly as the
        // interpolation fraction, so a ring grows slowly at first and faster near the edge.
        innerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.addUpdateListener(new InnerRadiusUpdater(this));

        //外层动画
        outerAnimator = ValueAnimator.ofFloat(1f).setDuration(duration);
        outerAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // The start delay applies once, when start is called, not to each repeat.
        outerAnimator.setStartDelay(delay);
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.addUpdateListener(new OuterRadiusUpdater(this));
    }

    //手动开始动画
    public void startAnimation() {
        innerAnimator.start();
        outerAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int width = this.getMeasuredWidth();
        final int height = this.getMeasuredHeight();

        // Integer halves: a 200 x 100 view gives centre (100, 50), maxRadius 100 and minRadius 12.
        center = new PointF(width / 2, height / 2);
        maxRadius = Math.max(width, height) / 2.0f;
        minRadius = maxRadius * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needs center, which only onSizeChanged sets. The rings are drawn before super.onDraw so
        // the image sits on top.
        canvas.drawCircle(center.x, center.y, innerRadius, innerPaint);
        canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);
        super.onDraw(canvas);
    }

    public Float interpolateFloat(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // Linear blend: fraction 0.5 between 12 and 100 gives 12 + 0.5 × 88 = 56.
        return startFloat + fraction * (endValue.floatValue() - startFloat);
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

        // Each ARGB channel is blended separately and truncated. A channel going from 200 to 0 at
        // fraction 0.25 becomes 200 + (int)(0.25 × -200) = 150.
        return ((int) (startA + (int) (fraction * (endA - startA))) << 24) |
                ((int) (startR + (int) (fraction * (endR - startR))) << 16) |
                ((int) (startG + (int) (fraction * (endG - startG))) << 8) |
                ((int) (startB + (int) (fraction * (endB - startB))));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        innerAnimator.resume();
        outerAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        innerAnimator.pause();
        outerAnimator.pause();
    }

    private static class InnerRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {

        /**
         * The reference is weak and the class is static, so a running animator does not keep the
         * view reachable; once the view is collected, updates are ignored.
         */
        WeakReference<WaveImageView> viewRef;

        InnerRadiusUpdater(WaveImageView view) { viewRef = new WeakReference<>(view); }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef != null && viewRef.get() != null) {
                WaveImageView view = viewRef.get();
                view.innerRadius = view.interpolateFloat(((Float) animation.getAnimatedValue()).floatValue(), view.minRadius, view.maxRadius);
                // The end colour 0 is fully transparent black, so alpha and every channel shrink
                // together as the ring grows.
                view.innerPaint.setColor((Integer) view.interpolateColor(((Float) animation.getAnimatedValue()).floatValue(), view.color, 0));
                view.invalidate();
            }
        }
    }

    private static class OuterRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveImageView> viewRef;

        OuterRadiusUpdater(WaveImageView view) { viewRef = new WeakReference<>(view); }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef != null && viewRef.get() != null) {
                WaveImageView view = viewRef.get();
                view.outerRadius = view.interpolateFloat(((Float) animation.getAnimatedValue()).floatValue(), view.minRadius, view.maxRadius);
                view.outerPaint.setColor((Integer) view.interpolateColor(((Float) animation.getAnimatedValue()).floatValue(), view.color, 0));
                view.invalidate();
            }
        }
    }

}
