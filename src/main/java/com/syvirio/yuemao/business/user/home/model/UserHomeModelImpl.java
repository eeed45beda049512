/*
 * Implements the home-page operations by handing each request to AccountCtrl or SkillCtrl, which
 * take the callback and return an observable; subscribing with a DefaultSubscriber starts the
 * request. Only the home-info subscription is kept in a CompositeSubscription. release() therefore
 * cancels that request alone. Order, block and unblock requests are not tracked and release() does
 * not affect them.
 */
package com.syvirio.yuemao.business.user.home.model;

import com.syvirio.yuemao.business.user.account.model.AccountCtrl;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.model.SkillCtrl;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserHomeModelImpl implements UserHomeModel {

    /**
     * Collects subscriptions that release() cancels together; once unsubscribed, a
     * CompositeSubscription also immediately cancels anything added to it later, so
     * getUserHomeInfo after release() does nothing useful.
     */
    private CompositeSubscription subscriptions;

    public UserHomeModelImpl() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getUserHomeInfo(int uid, HttpCallback<HttpResponse<UserHomeResultModel>> callback) {
        // The request starts at subscribe(); the string given to DefaultSubscriber is a tag
        // identifying this call.
        Subscription subscription = AccountCtrl.getUserHomeInfo(uid, callback)
                .subscribe(new DefaultSubscriber("UserHomeViewModelImpl getUserHomeInfo()"));
        this.subscriptions.add(subscription);
    }

    @Override
    public void createOrder(int uid, int skillId, int serviceId, int price, int num, HttpCallback<HttpResponse<SkillOrderModel>> callback) {
        // Not added to subscriptions, so release() does not cancel it.
        SkillCtrl.createOrder(uid, skillId, serviceId, price, num, callback).subscribe(new DefaultSubscriber("UserHomeViewModelImpl createOrder()"));
    }

    @Override
    public void shieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback) {
        AccountCtrl.shieldUser(uid, callback).subscribe(new DefaultSubscriber("UserHomeViewModelImpl shieldUser()"));
    }

    @Override
    public void getUserShield(int uid, HttpCallback<HttpResponse<GetUserShieldResultModel>> callback) {
        AccountCtrl.getUserShield(uid, callback).subscribe(new DefaultSubscriber("UserHomeViewModelImpl getUserShield()"));
    }

    @Override
    public void cancelShieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback) {
        AccountCtrl.cancelShieldUser(uid, callback).subscribe(new DefaultSubscriber("UserHomeViewModelImpl cancelShieldUser()"));
    }

    @Override
    public void release() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }
}
