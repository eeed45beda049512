/*
 * Five state callbacks that take no arguments; failure carries no code or message.
 */
package com.syvirio.yuemao.business.user.account.ui.contract;

/**
 * 用户编辑资料界面
 * <p>
 * 加载、保存状态界面
 */

public interface UserInfoEditPageView {

    void showLoading();

    void enableSave();

    void hideLoading();

    void onLoadFailed();

    void onSaved();
}
