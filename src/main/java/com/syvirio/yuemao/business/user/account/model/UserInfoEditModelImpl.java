/*
 * Implements UserInfoEditModel by calling AccountCtrl and subscribing to each returned Observable
 * with a DefaultSubscriber tagged with the method name. Results reach the caller only through the
 * callback it passed in.
 */
package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserInfoEditModelImpl implements UserInfoEditModel {

    /**
     * Collects the Subscription made by getMineInfo; updateUserInfo does not add its Subscription
     * here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void getMineInfo(HttpCallback<HttpResponse<MineResultModel>> callback) {
        // The callback goes to AccountCtrl with the request, while the DefaultSubscriber only
        // subscribes.
        Subscription subscription = AccountCtrl.getMineInfo(callback)
                .subscribe(new DefaultSubscriber("UserInfoEditViewModelImpl getMineInfo()"));
        subscriptions.add(subscription);
    }

    @Override
    public void updateUserInfo(String nick, String portrait, String birthday, String voiceUrl, int voiceTime, String photoList, String description, HttpCallback<HttpResponse<UpdateResultModel>> callback) {
        AccountCtrl.updateUserInfo(nick, portrait, birthday, voiceUrl, voiceTime, photoList, description, callback)
                .subscribe(new DefaultSubscriber("UserInfoEditViewModelImpl updateUserInfo()"));
    }
}
