/*
 * Callbacks for a skill list page: refresh, finishing refresh and load-more, reloading the list,
 * and switching among error, empty and loading views, plus the ContextProvider methods.
 */
package com.syvirio.yuemao.business.user.skill.ui.callback;

import com.syvirio.yuemao.business.main.ui.contract.ContextProvider;

public interface SkillPageContract extends ContextProvider {
    void onRefresh();

    void finishLoadMore(boolean loadedMore);

    void refreshList();

    void showErrorView();

    void showEmpty();

    void showLoadingView();

    void finishRefresh();
}
