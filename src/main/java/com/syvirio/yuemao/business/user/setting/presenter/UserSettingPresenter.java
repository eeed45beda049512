package com.syvirio.yuemao.business.user.setting.presenter;

/**
 * 设置
 */
public interface UserSettingPresenter {

    /**
     * 检查是否绑定手机号
     */
    void checkBindPhone();

    /**
     * 退出登录
     */
    void logout();
}
