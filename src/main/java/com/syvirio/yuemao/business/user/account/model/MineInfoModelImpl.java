package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.presenter.AccountPresenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MineInfoPresenterImpl implements MineInfoPresenter {

    private AccountPresenter view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MineInfoPresenterImpl(AccountPresenter mineView) {
        this.view = mineView;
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
            if (view == null || view.getView() == null || result == null) {
                return;
            }
            view.getView().onMineResult(true, result.getData());
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (view == null || view.getView() == null) {
                return;
            }
            view.getView().onMineResult(false, null);
        }
    };
}
