/*
 * A horizontal row of indicator dots. setCount rebuilds one child per dot, each with its own copy
 * of the indicator drawable, and setCurrentIndex marks one child as selected so the drawable's
 * selected state shows it. Dot size comes from the drawable's intrinsic width and height, and
 * spacing from the indicator_margin attribute.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.ingkee.base.ui.R;

public class SlidingIndicator extends LinearLayout {

    private int count; // 指示点总数
    private int selectedIndex; // 当前选中的指示点
    private int margin = 0;
    private int indicatorSize = 0;
    private Drawable indicatorDrawable = new ColorDrawable();
    private View[] indicatorViews;
    private LayoutInflater inflater = null;

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.indicator);
        Drawable localDrawable = ta.getDrawable(R.styleable.indicator_indicator_drawable);
        if (localDrawable != null) {
            this.indicatorDrawable = localDrawable;
        }
        this.margin = ((int) ta.getDimension(
                R.styleable.indicator_indicator_margin, 0.0f));
        indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.dimens_dip_5);
        // A margin of 0, whether missing or set explicitly, falls back to the dimens_dip_5 size;
        // indicatorSize serves only as this default.
        if (margin == 0) {
            margin = indicatorSize;
        }
        inflater = LayoutInflater.from(context);
        ta.recycle();
        setOrientation(LinearLayout.HORIZONTAL);

    }

    /**
     * Only affects dots created by later setCount calls; existing dots keep their drawables.
     */
    public void setIndicatorDrawable(Drawable drawable) {
        if (drawable != null) {
            this.indicatorDrawable = drawable;
        }
    }

    public synchronized void setCount(int count) {
        this.count = count;
        removeAllViews();
        int width = indicatorDrawable.getIntrinsicWidth();
        int height = indicatorDrawable.getIntrinsicHeight();
        // A negative count throws NegativeArraySizeException after the old dots have already been
        // removed.
        indicatorViews = new View[this.count];
        for (int i = 0; i < this.count; i++) {
            indicatorViews[i] = inflater.inflate(R.layout.img_gallery_indicator, null);
            // newDrawable gives each dot its own drawable instance, so one dot's selected state
            // does not change the others.
            indicatorViews[i].setBackgroundDrawable(indicatorDrawable.getConstantState()
                    .newDrawable());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.width = width;
            lp.height = height;
            // Margins are on the left and right only, so neighbouring dots sit 2 × margin apart; a
            // margin of 10 gives 20 px.
            lp.setMargins(margin, 0, margin, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(indicatorViews[i], lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        int width = indicatorDrawable.getIntrinsicWidth();
        int height = indicatorDrawable.getIntrinsicHeight();

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children are remeasured at exactly the drawable's intrinsic size, overriding the
            // size super.onMeasure gave them.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public synchronized void setCurrentIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Before setCount, count is 0 and the loop does nothing. An index outside 0..count-1
        // leaves every dot unselected.
        int i = this.count - 1;
        while (i >= 0) {
            boolean result = this.selectedIndex == i;
            if (this.indicatorViews[i] != null) {
                this.indicatorViews[i].setSelected(result);
            }
            i--;
        }
    }
}
