/*
 * Gives a WheelView its rows: a text row per index, inflated from itemLayoutId (a plain TextView
 * when that is 0) and written into its itemTextViewId view (the row itself when that is 0).
 */
package com.syvirio.yuemao.common.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Subclasses supply only the count and the text for each index. WheelView calls getItemView for
 * every drawn slot on each frame.
 */
public abstract class BaseWheelTextAdapter {

    protected Context context;
    protected int itemLayoutId;
    protected int itemTextViewId;
    private int textSize;

    protected BaseWheelTextAdapter(Context context, int itemLayoutId, int itemTextViewId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.itemTextViewId = itemTextViewId;
    }

    public void setItemTextResource(int itemTextViewId) {
        this.itemTextViewId = itemTextViewId;
    }

    /** In sp; 0 keeps the row's own size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    protected void configureTextView(TextView view) {
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * An index out of range gives null, which WheelView leaves blank. A cached view is reused as
     * it is and only its text and size are written again, so anything else set on a row carries
     * over to whichever item it shows next.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemLayoutId != 0) {
                // With a null parent, which is what WheelView passes, the inflated row gets no
                // layout params from its layout's root, so WheelView sets them itself.
                view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                view = textView;
            }
        }
        // The view found here must be a TextView, or the cast throws.
        TextView textView = (TextView) (itemTextViewId != 0 ? view.findViewById(itemTextViewId) : view);
        textView.setText(getItemText(index));
        configureTextView(textView);
        return view;
    }
}
