/*
 * Runs the login expiry check and, when the session has expired, logs the user out and posts a
 * UserSessionExpiredEvent on the default EventBus.
 */
package com.syvirio.yuemao.business.main.presenter;

import com.syvirio.yuemao.business.main.model.LoginExpiryChecker;
import com.syvirio.yuemao.business.main.model.LoginExpiryCheckerImpl;
import com.syvirio.yuemao.business.main.ui.contract.EmptyMarker;
import com.syvirio.yuemao.mechanism.event.UserSessionExpiredEvent;
import com.syvirio.yuemao.mechanism.user.UserManager;

import de.greenrobot.event.EventBus;

public class LoginExpirePresenter {
    private EmptyMarker view;

    private LoginExpiryChecker sessionChecker;

    public LoginExpirePresenter(EmptyMarker view) {
        super();
        this.view = view;

        this.sessionChecker = new LoginExpiryCheckerImpl();
    }

    public void checkLoginExpiry() {
        // With LoginExpiryCheckerImpl the callback runs synchronously inside this call, before
        // checkLoginExpiry returns.
        sessionChecker.checkLoginExpiry(new LoginExpiryCheckerImpl.LoginExpiryCallback() {
            @Override
            public void onLoginExpired() {
                // 登录已过期: 退出登录, 主页面收到事件后去登录
                UserManager.ins().logout();
                // Posted only after logout() returns, so handlers of the event run after the
                // logout call has finished.
                EventBus.getDefault().post(new UserSessionExpiredEvent());
            }
        });
    }

}
