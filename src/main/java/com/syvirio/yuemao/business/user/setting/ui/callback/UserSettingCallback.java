/*
 * Results the settings presenter hands back: the phone-binding status and the end of logout.
 */
package com.syvirio.yuemao.business.user.setting.ui.callback;

import com.syvirio.yuemao.business.user.setting.entity.CheckBindPhoneResultModel;

public interface UserSettingCallback {

    void showBindPhone(CheckBindPhoneResultModel resultModel);

    void onLogout();

}
