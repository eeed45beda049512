/*
 * Scroll listener that starts loading the next page when a downward scroll reaches the last item.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

import android.support.v7.widget.RecyclerView;

/**
 * 向下滚动到最后一项时显示加载行，并以加载行的位置请求下一页
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public abstract boolean isLoading();

    public abstract void showLoading();

    public abstract void onLoadMore(int position);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // isLoading has to be true by the next scroll event, or each further downward scroll at
        // the end requests again.
        if (dy <= 0 || isLoading() || !isLoadMoreEnabled()) {
            return;
        }
        int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (itemCount > 0 && LoadMoreHelper.create(recyclerView).findLastVisibleItemPosition() >= itemCount - 1) {
            showLoading();
            // The item count is the next page's start: with 20 items and item 19 visible, this
            // calls onLoadMore(20).
            onLoadMore(itemCount);
        }
    }
}
