/*
 * Draws text with an outline by keeping a second TextView built from the same attributes, whose
 * paint strokes the glyphs in a border colour. Text, visibility, layout params, measure and layout
 * are copied onto that second view. onDraw paints it first, so the normal fill is drawn over its
 * 2-pixel stroke.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

/**
 * 自定义描边TextView
 *
 */
public class StrokeTextView extends TextView {

	private TextView strokeText = null;

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeText = new TextView(context, attrs);
		applyStrokeStyle();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeText = new TextView(context, attrs, defStyle);
		applyStrokeStyle();
	}

	public void applyStrokeStyle(){

		// Stroke width 2 and STROKE style make the copy draw only glyph outlines; gravity is
		// copied once here, so later gravity changes on this view are not carried over.
		TextPaint strokePaint = strokeText.getPaint();
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokeText.setTextColor(getResources().getColor(R.color.inke_color_57));
		strokeText.setGravity(this.getGravity());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, BufferType.NORMAL);
		// The null check is needed because TextView's constructor calls setText before strokeText
		// is assigned.
		if(strokeText != null)
			strokeText.setText(text);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		strokeText.setVisibility(visibility);
	}

	public void setBorderTextColor(int color){
		strokeText.setTextColor(color);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeText.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		CharSequence s = strokeText.getText();
		// Resyncs the copy when its text differs, so both views measure and draw the same string.
		if(s == null || !s.equals(this.getText())){
			strokeText.setText(this.getText());
			this.postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		strokeText.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeText.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		strokeText.draw(canvas);
		super.onDraw(canvas);
	}

}
