/*
 * Horizontal scroll view that lets its content be dragged past either end by a fixed distance of
 * 50 density-independent pixels. Every constructor computes that distance once from the display
 * density. overScrollBy then substitutes it for the horizontal overscroll limit on every call.
 * Only the three-argument constructor wraps the context in ContextWrapperEdgeEffect.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {

	private int bounceDistance;
	private Context context;

	public BouncyHScrollView(Context context) {
		super(context);
		this.context = context;
		computeBounceDistance();
	}

	public BouncyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		computeBounceDistance();
	}

	public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
		this.context = context;
		computeBounceDistance();
	}

	private void computeBounceDistance() {
		float density = context.getResources().getDisplayMetrics().density;

		// Converts 50 dp to pixels and truncates: density 2.0 gives 100 px, and density 1.5 gives
		// 75 px.
		bounceDistance = (int) (density * 50.0f);
	}

	/**
	 * Only the horizontal limit is replaced; the vertical limit from the caller is passed through
	 * unchanged.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Allow horizontal overscroll up to bounceDistance
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, bounceDistance, maxOverScrollY,
				isTouchEvent);
	}
}
