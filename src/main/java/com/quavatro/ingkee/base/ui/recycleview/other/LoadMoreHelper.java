/*
 * Wraps one RecyclerView and reports the last visible adapter position for load-more checks;
 * create is the only way to build it.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 读取列表当前的可见位置，供加载更多判断
 */
public class LoadMoreHelper {

    private final RecyclerView recyclerView;

    private LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static LoadMoreHelper create(RecyclerView recyclerView) {
        return new LoadMoreHelper(recyclerView);
    }

    public int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // LinearLayoutManager and its subclasses such as GridLayoutManager answer; any other
        // manager, or none, gives NO_POSITION.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
