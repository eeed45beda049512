/*
 * Bridges the settings page to the account requests. Each method issues one AccountCtrl call,
 * subscribes it with a tagged DefaultSubscriber, and reports back through the UserSettingCallback
 * given at construction. Phone-binding results are forwarded as they are. Logout reports
 * completion whether the server call succeeds or fails.
 */
package com.syvirio.yuemao.business.user.setting.presenter;

import com.syvirio.yuemao.business.user.account.model.AccountCtrl;
import com.syvirio.yuemao.business.user.setting.entity.CheckBindPhoneResultModel;
import com.syvirio.yuemao.business.user.setting.ui.callback.UserSettingCallback;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 设置
 */
public class UserSettingPresenterImpl implements UserSettingPresenter{

    UserSettingCallback view = null;

    /**
     * The view must be non-null, because both result callbacks call it without checking.
     */
    public UserSettingPresenterImpl(UserSettingCallback view){
        this.view = view;
    }

    /**
     * 检查是否绑定手机号
     */
    @Override
    public void checkBindPhone() {
        AccountCtrl.checkBindPhone(new HttpCallback<HttpResponse<CheckBindPhoneResultModel>>() {
            @Override
            public void onSuccess(HttpResponse<CheckBindPhoneResultModel> caller) {
                // The data is passed on unchecked; showBindPhone ignores a null model.
                view.showBindPhone(caller.getData());
            }

            // Failures are ignored, so the page keeps whatever number it last showed.
            @Override
            public void onFail(int err, String msg) {

            }
        }).subscribe(new DefaultSubscriber("UserSettingViewModelImpl checkBindPhone()"));

    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        AccountCtrl.logout(new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> caller) {
                view.onLogout();
            }

            @Override
            public void onFail(int err, String msg) {
                // Calling onLogout on failure as well means local sign-out still happens when the
                // server request fails.
                view.onLogout();
            }
        }).subscribe(new DefaultSubscriber("UserSettingViewModelImpl logout()"));
    }

}
