/*
 * The row of tabs inside ViewPagerTabs. With type 0 it draws an underline under the selected tab
 * and slides it with the pager's scroll; the underline is underlineWidth wide when that is set,
 * else as wide as the tab, and under the special tab as wide as its arrow. With needScale the tab
 * being left shrinks to scale while the next one grows back to full size.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws the underline itself in onDraw, on top of the tab views that LinearLayout lays out as
 * children; each tab is one child, indexed like the pager's pages.
 */
public class ViewPagerTabStrip extends LinearLayout {

    private final Paint underlinePaint = new Paint();
    private int underlineThickness;
    private int underlineWidth;
    private int marginBottom;
    private boolean needScale;
    private float scale = 1;
    private int drawableWidth;
    /**
     * -1 means no tab gets the arrow-width underline, since no child index is negative.
     */
    private int specialIndex = -1;
    /**
     * Only 0 draws an underline; any other value draws nothing extra.
     */
    private int type;

    /**
     * Page index and fraction toward the next page, as last reported by onPageScrolled; onDraw
     * reads both.
     */
    private int position;
    private float positionOffset;

    public ViewPagerTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this the underline would never appear.
        setWillNotDraw(false);
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
    }

    public void setSelectedUnderlineThickness(int thickness) {
        underlineThickness = thickness;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setUnderlineWidth(int underlineWidth) {
        this.underlineWidth = underlineWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Called for every scroll step; stores the position for onDraw and, with needScale, resizes
     * the two tabs involved.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        if (needScale) {
            View current = getChildAt(position);
            View next = getChildAt(position + 1);
            // Linear blend between full size and scale, e.g. with scale 0.8 and offset 0.25 the
            // current tab is 0.95 and the next 0.85; at offset 0 they are 1 and 0.8.
            float currentScale = 1 - (1 - scale) * positionOffset;
            float nextScale = scale + (1 - scale) * positionOffset;
            current.setScaleX(currentScale);
            current.setScaleY(currentScale);
            if (next != null) {
                next.setScaleX(nextScale);
                next.setScaleY(nextScale);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(position);
        // A position past the last tab leaves tab null, and nothing is drawn then either.
        if (type != 0 || tab == null) {
            return;
        }
        float center = centerOf(tab);
        float width = lineWidth(position, tab);
        View next = getChildAt(position + 1);
        // Offset 0 means the pager rests on a page, so the line sits entirely under that tab.
        if (next != null && positionOffset > 0) {
            // Moves the centre and width proportionally, e.g. centres 100 and 200 at offset 0.25
            // give 125.
            center += (centerOf(next) - center) * positionOffset;
            width += (lineWidth(position + 1, next) - width) * positionOffset;
        }
        // The line is drawn upward from marginBottom pixels above the strip's bottom,
        // underlineThickness tall.
        float bottom = getHeight() - marginBottom;
        canvas.drawRect(center - width / 2, bottom - underlineThickness, center + width / 2, bottom, underlinePaint);
    }

    private static float centerOf(View tab) {
        return (tab.getLeft() + tab.getRight()) / 2f;
    }

    private float lineWidth(int index, View tab) {
        // The special tab gets the arrow's width only when that width has been set above zero;
        // otherwise it falls back like any tab.
        if (index == specialIndex && drawableWidth > 0) {
            return drawableWidth;
        }
        return underlineWidth > 0 ? underlineWidth : tab.getWidth();
    }
}
