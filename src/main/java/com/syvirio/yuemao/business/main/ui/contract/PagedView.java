/*
 * Extends ContextProvider with the loading, content, empty, error and stop-refreshing states of a
 * view.
 */
package com.syvirio.yuemao.business.main.ui.contract;

/**
 * View 接口基类
 */
public interface PagedView extends ContextProvider {
    void showLoading();
    void showContent();
    void showEmpty();
    void showError();
    void stopRefreshing();
}
