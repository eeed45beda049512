package com.syvirio.yuemao.business.user.account.ui.contract;

/**
 * 页面生命周期
 */

public interface PageLifecycle {

    void loadData();

    void onResume();

    void onPause();

    void onStop();

    void release();
}
