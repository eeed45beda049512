/*
 * RadioGroup that spreads itemCount children evenly across the full screen width. The XML
 * constructor reads the count, item width and total side margin in dp. It turns them into a
 * per-item right spacing and a left edge margin in px, and addView applies these as each child is
 * added.
 */
package com.quavatro.ingkee.base.ui.RadioGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * 水平方向的等分布局RadioGroup
 */
public class HorizontalAverageRadioGroup extends RadioGroup {

    private int itemCount;  //条目数
    private float itemWidth;    //每条宽度，单位dp
    private float sideMargin;   //左右margin的总和，单位dp
    private int edgeMargin;   //最左边和最右边的margin，最终的结果再除以2，单位px
    private int itemSpacing;    //每条间距，单位px

    /**
     * Without attributes every value stays 0, so children get no margins.
     */
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = typedArray.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        sideMargin = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        typedArray.recycle();
        int screenWidth = DensityUtils.getScreenWidth(context);
        int sideMargin_px = DensityUtils.dip2px(context, sideMargin);
        int itemWidth_px = DensityUtils.dip2px(context, itemWidth);
        // Spreads the width left over across itemCount - 1 gaps, so itemCount must be at least 2.
        // For example, with a 1080 px screen, a side margin of 60 px and 4 items of 180 px: (1080
        // - 60 - 720) / 3 = 100 px.
        itemSpacing = (int) (((float) screenWidth - sideMargin_px - ((float) itemWidth_px * itemCount)) / (itemCount - 1));
        // Only the left edge gets this half; the right side of the last child gets no margin.
        edgeMargin = DensityUtils.dip2px(context, sideMargin) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams layoutParams = (LayoutParams) params;
        // Each child except the one added when itemCount - 1 children already exist gets the
        // spacing on its right.
        if (getChildCount() != itemCount - 1) {
            layoutParams.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0) {
            layoutParams.leftMargin = edgeMargin;
        }
        super.addView(child, index, layoutParams);
    }
}
