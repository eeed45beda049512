/*
 * Callbacks that a user home presenter reports to its view: shield state, shield and unshield
 * results, the loaded home data and the order result, each with a success flag, plus showing and
 * hiding the loading indicator.
 */
package com.syvirio.yuemao.business.user.home.ui.contract;

import com.syvirio.yuemao.business.main.ui.contract.ContextProvider;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;

public interface UserHomeContract extends ContextProvider {
    void setShieldModel(GetUserShieldResultModel model);

    void onShieldSuccess(boolean isSuccessful);

    void onUserHomeLoaded(boolean isSuccessful, UserHomeResultModel model);

    void onOrderPlaced(boolean isSuccessful, SkillOrderModel model);

    void onUnshieldSuccess(boolean isSuccessful);

    void showLoading();

    void dismissLoading();
}
