/*
 * Drives paging for LoadMoreController. When the base listener decides to show loading, it widens
 * the loading row in grids, marks the controller as loading and appends a loading-more model.
 * onLoadMore records the position and asks the range listener for the next range. All state lives
 * on the shared controller.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.other.LoadMoreScrollListener;

class ScrollListener extends LoadMoreScrollListener {
    LoadMoreController controller;
    int spanSize;

    @Override
    public boolean isLoadMoreEnabled() {
        // A checker, when present, replaces the base rule for whether more can load.
        return controller.checker == null ? super.isLoadMoreEnabled() : controller.checker.canLoadMore();
    }

    @Override
    public boolean isLoading() {
        return controller.loading;
    }

    @Override
    public void showLoading() {
        //Setting SpanSizeLookup size for LoadingMoreItem
        RecyclerView.LayoutManager layoutManager = controller.recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) controller.recyclerView.getLayoutManager();
            // The previous lookup is saved in the controller before the replacement gives the item
            // at lastPosition spanSize columns and every other item one column.
            controller.spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == controller.lastPosition ? spanSize : 1;
                }
            });
        }

        // Show Loading more item
        if (controller.listener != null && controller.items != null) {
            controller.loading = true;
            String subtitle = "";
            if (LoadMoreController.isNetworkAvailable(controller.context)) {
                subtitle = "正在加载，请稍候…";
            } else {
                subtitle = "当前网络异常,请检查网络";
            }
            // The subtitle is a loading message when the network is available and a network-error
            // message otherwise. Type Integer.MAX_VALUE makes createHolder build the loading-more
            // holder that shows it, and the adapter is not notified here.
            ListItemModel model = new ListItemModel(
                    Integer.MAX_VALUE,// 默认加载更多
                    subtitle);
            controller.items.add(model);
        }
    }

    @Override
    public void onLoadMore(int position) {
        controller.lastPosition = position;
        if (controller.listener != null) {
            controller.listener.onRangeChanged(controller.pageSize, position);
        }
    }
}
