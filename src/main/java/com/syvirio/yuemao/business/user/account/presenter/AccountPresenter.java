/*
 * Presenter for the personal info page. It holds its view weakly and owns a MineInfoModel built
 * with a back-reference to itself, so the model can reach the view through getView; release
 * forwards to the model.
 */
package com.syvirio.yuemao.business.user.account.presenter;

import com.syvirio.yuemao.business.user.account.model.MineInfoModel;
import com.syvirio.yuemao.business.user.account.model.MineInfoModelImpl;
import com.syvirio.yuemao.business.user.account.ui.contract.MineResultListener;

import java.lang.ref.WeakReference;

/**
 * 个人资料, p
 */

public class AccountPresenter {

    public static final String TAG = AccountPresenter.class.getSimpleName();

    private WeakReference<MineResultListener> viewRef;

    private MineInfoModel model;

    public AccountPresenter(MineResultListener view) {
        this.viewRef = new WeakReference<>(view);
        this.model = new MineInfoModelImpl(this);
    }

    public MineResultListener getView() {
        // Yields null once the view has been garbage collected, so every caller has to check
        // before use.
        return this.viewRef != null && this.viewRef.get() != null ? this.viewRef.get() : null;
    }

    public MineInfoModel getModel() {
        return this.model;
    }

    public void release() {
        this.model.release();
    }

}
