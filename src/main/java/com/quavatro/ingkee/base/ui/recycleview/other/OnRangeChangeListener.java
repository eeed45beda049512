/*
 * Callback asked to fetch a page of data at a given start position.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

/**
 * 请求下一页数据：pageSize为每页条数，position为新一页的起始位置
 */
public interface OnRangeChangeListener {

    void onRangeChanged(int pageSize, int position);
}
