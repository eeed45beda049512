/*
 * Callback asked whether another page of the list may be loaded.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

/**
 * 决定列表是否还能加载更多
 */
public interface LoadMoreChecker {

    boolean canLoadMore();
}
