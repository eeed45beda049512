/*
 * Wheel rows showing the items of an array.
 */
package com.syvirio.yuemao.common.widget.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends BaseWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Ids of 0 give each row a centred plain TextView showing the item itself. String.valueOf
        // shows a null item as "null".
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
