/*
 * Display contract for nick, birthday and description text, implemented by UserInfoEditInfoView.
 */
package com.syvirio.yuemao.business.user.account.ui.contract;

/**
 * 用户编辑资料界面
 * <p>
 * 用户资料信息界面
 */

public interface UserInfoInfoView {

    void setNick(String nick);

    void setBirth(String birth);

    void setDescription(String description);
}
