/*
 * TextView that fills itself blue and draws HELLO WORLD tilted about the X axis by the angle
 * passed to setValue. Each setValue stores the angle and invalidates the view, so onDraw redraws
 * with a fresh Camera rotation.
 */
package com.syvirio.yuemao.common.widget.wheel;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TestView extends TextView {
    private int angle;

    public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both sizes straight from the measure specs, ignoring mode and text, so the parent
        // must supply real sizes.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRotatedText(canvas);
    }

    public void setValue(int value) {
        this.angle = value;
        invalidate();
    }

    private void drawRotatedText(Canvas canvas) {
        canvas.drawColor(Color.BLUE);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(20);
        Rect mBounds = new Rect();
        mPaint.getTextBounds("HELLO WORLD", 0, "HELLO WORLD".length(), mBounds);
        Matrix m = new Matrix();
        Camera c = new Camera();

        c.save();
        // The angle is in degrees; 0 draws the text flat.
        c.rotateX(angle);

        c.getMatrix(m);
        c.restore();

        // Shifting by half the text bounds before and after makes the rotation pivot on the text
        // box centre: for 100 by 20 bounds, the point (50,10) stays fixed.
        m.preTranslate(-mBounds.width() / 2, -mBounds.height() / 2);
        m.postTranslate(mBounds.width() / 2, mBounds.height() / 2);

        canvas.concat(m);
        canvas.drawText("HELLO WORLD", 0, mBounds.height(), mPaint);
    }
}
