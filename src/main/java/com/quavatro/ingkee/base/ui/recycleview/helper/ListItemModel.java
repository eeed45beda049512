/*
 * Pairs a view type with any data payload; the type picks the holder, and Integer.MAX_VALUE marks
 * the loading-more row.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

public class ListItemModel {
    private int type = 0;
    private Object data;

    public int getViewType() {
        return type;
    }

    public int getItemType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Object getPayload() {
        return data;
    }

    public ListItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
