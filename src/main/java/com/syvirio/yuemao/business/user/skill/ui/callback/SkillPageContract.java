package com.syvirio.yuemao.business.user.skill.ui.callback;

import com.syvirio.yuemao.business.main.ui.contract.ContextProvider;

public interface SkillPageContract extends ContextProvider {
    void onRefresh();

    void setRefreshing(boolean isRefreshing);

    void onResume();

    void showErrorView();

    void showContent();

    void showLoadingView();

    void onLoadMore();
}
