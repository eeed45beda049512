package com.syvirio.yuemao.business.user.account.presenter;

import com.syvirio.yuemao.business.user.account.model.MineInfoPresenter;
import com.syvirio.yuemao.business.user.account.model.MineInfoPresenterImpl;
import com.syvirio.yuemao.business.user.account.ui.contract.MineResultListener;

import java.lang.ref.WeakReference;

/**
 * 个人资料, p
 */

public class AccountPresenter {

    public static final String TAG = AccountPresenter.class.getSimpleName();

    private WeakReference<MineResultListener> viewRef;

    private MineInfoPresenter model;

    public AccountPresenter(MineResultListener view) {
        this.viewRef = new WeakReference<>(view);
        this.model = new MineInfoPresenterImpl(this);
    }

    public MineResultListener getView() {
        return this.viewRef != null && this.viewRef.get() != null ? this.viewRef.get() : null;
    }

    public MineInfoPresenter getModel() {
        return this.model;
    }

    public void refresh() {
        this.model.release();
    }

}
