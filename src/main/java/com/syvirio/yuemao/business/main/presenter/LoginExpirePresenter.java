package com.syvirio.yuemao.business.main.presenter;

import com.syvirio.yuemao.business.main.model.LoginExpiryChecker;
import com.syvirio.yuemao.business.main.model.LoginExpiryCheckerImpl;
import com.syvirio.yuemao.business.main.ui.contract.EmptyMarker;

public class LoginExpirePresenter {
    private EmptyMarker view;

    private LoginExpiryChecker sessionChecker;

    public LoginExpirePresenter(EmptyMarker view) {
        super();
        this.view = view;

        this.sessionChecker = new LoginExpiryCheckerImpl();
    }

    public void checkLoginExpiry() {
        sessionChecker.checkLoginExpiry(new LoginExpiryCheckerImpl.LoginExpiryCallback() {

        });
    }

}
