/*
 * A vertical picker: five rows from the adapter, the current item in the middle between two
 * lines. Dragging turns the wheel a row at a time and it settles on the row nearest the middle;
 * tapping a row above or below turns it to that row. Each change of the current item is reported
 * to the changing listeners.
 */
package com.syvirio.yuemao.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.syvirio.yuemao.common.widget.wheel.adapters.BaseWheelTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows are not child views: each frame asks the adapter for the rows around currentItem, lays each
 * out at the row height and paints it shifted by scrollOffset, the part of a drag not yet turned
 * into a change of item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * Seven cached row views, one per drawn slot: the five visible rows plus one above and one
     * below, which slide into view during a drag. Slot 3 holds the current item and slot 0 the
     * item three above it.
     */
    private final View[] rowViews = new View[VISIBLE_ITEMS + 2];
    private final int touchSlop;
    private BaseWheelTextAdapter adapter;
    private int currentItem;
    private boolean scrollEnabled = true;
    private int itemHeight;
    /**
     * Pixels the rows are shifted down (positive) or up (negative) from rest. While items remain
     * in that direction it stays within half a row, and it returns to 0 on release or when the
     * item is set.
     */
    private float scrollOffset;
    private float lastY;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        this.adapter = adapter;
        // The cached rows and the cached height come from the old adapter, so both are cleared for
        // the next getItemHeight and onDraw.
        Arrays.fill(rowViews, null);
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the adapter's items is ignored. The wheel turns at once either way. */
    public void setCurrentItem(int index, boolean animated) {
        // An equal index returns here, so listeners hear only real changes. A fresh wheel starts
        // at item 0, so setCurrentItem(0) on it reports nothing.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Clearing the offset drops any partial drag, so onTouchEvent saves the remainder before
        // calling here and restores it afterwards.
        scrollOffset = 0;
        invalidate();
        // Iterating over a copy lets a listener add listeners from inside onChanged without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** False keeps the wheel where it is set, whatever the user does. */
    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    private int getItemHeight() {
        // The height is measured once, from a fresh view of item 0 with no size limits, and then
        // cached. With no items, or a row that measures 0, the fallback is 40dp (120 px at density
        // 3), and measuring is tried again on the next call.
        if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
            View row = adapter.getItemView(0, null, null);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the wheel asks for five rows, e.g. 5 × 120 = 600 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getItemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int rowHeight = getItemHeight();
        // This is the top edge of the middle row. In a 600 px view with 120 px rows, top is 240
        // and slot 3 is drawn at 240 + offset. Slot 0 sits at -120, out of view until dragged, and
        // the lines fall at 240 and 360.
        float top = (getHeight() - rowHeight) / 2f;
        int half = rowViews.length / 2;
        for (int slot = 0; slot < rowViews.length; slot++) {
            // The adapter returns null for indexes before the first item or after the last, so
            // those slots stay blank near the ends.
            View row = adapter.getItemView(currentItem + slot - half, rowViews[slot], null);
            if (row == null) {
                continue;
            }
            if (row.getLayoutParams() == null) {
                // a row is drawn without a parent; a text change in a drawn row reads its params
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            rowViews[slot] = row;
            row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            row.layout(0, 0, getWidth(), rowHeight);
            canvas.save();
            canvas.translate(0, top + (slot - half) * rowHeight + scrollOffset);
            row.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled || adapter == null || !isEnabled()) {
            return false;
        }
        int rowHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asking the parent not to intercept keeps a scrolling parent from taking over the
                // vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // a row past half its height becomes the current one; the wheel stops at both ends
                while (scrollOffset > rowHeight / 2f && currentItem > 0) {
                    float rest = scrollOffset - rowHeight;
                    setCurrentItem(currentItem - 1);
                    scrollOffset = rest;
                }
                while (scrollOffset < -rowHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    float rest = scrollOffset + rowHeight;
                    setCurrentItem(currentItem + 1);
                    scrollOffset = rest;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release within the touch slop of the press counts as a tap. The row under the
                // finger is rounded from its distance to the middle: y 500 in a 600 px view with
                // 120 px rows gives round(200 / 120) = 2, two items on. An index past either end
                // is ignored.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    setCurrentItem(currentItem + rows);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // Claiming every event, ACTION_DOWN included, keeps the rest of the gesture coming here,
        // while the early false passes touches on for a locked or disabled wheel.
        return true;
    }
}
