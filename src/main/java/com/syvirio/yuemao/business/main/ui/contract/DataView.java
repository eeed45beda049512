/*
 * Extends ContextProvider with loading, refresh, load-more completion and generic data callbacks
 * for a view.
 */
package com.syvirio.yuemao.business.main.ui.contract;

/**
 * View 接口基类
 */
public interface DataView extends ContextProvider {
    void showLoading();
    void hideLoading();

    void onRefreshComplete();
    void onLoadMoreComplete();

    void setData(Object data);
}
