/*
 * Each loadMineInfo subscribes to a new AccountCtrl request and keeps the subscription in one
 * CompositeSubscription, and release unsubscribes all of them. Results arrive in mineInfoCallback,
 * which reports success with the data, or failure with null, to the presenter's view.
 */
package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.presenter.AccountPresenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MineInfoModelImpl implements MineInfoModel {

    private AccountPresenter presenter;

    /**
     * Once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed at
     * once, so a loadMineInfo after release leaves no live subscription.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MineInfoModelImpl(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadMineInfo() {
        Subscription subscription = AccountCtrl.getMineInfo(mineInfoCallback)
                .subscribe(new DefaultSubscriber("MineViewModelImpl getMineInfo()"));
        subscriptions.add(subscription);
    }

    @Override
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private HttpCallback<HttpResponse<MineResultModel>> mineInfoCallback = new HttpCallback<HttpResponse<MineResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<MineResultModel> result) {
            // Drops the answer when the presenter, its view or the result is missing, so a late
            // reply after the page has gone does nothing.
            if (presenter == null || presenter.getView() == null || result == null) {
                return;
            }
            presenter.getView().onMineResult(true, result.getData());
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (presenter == null || presenter.getView() == null) {
                return;
            }
            // The error code and message are dropped; the view only learns that the load failed.
            presenter.getView().onMineResult(false, null);
        }
    };
}
