/*
 * Implements SkillOrderApi by forwarding each call to the same-named static method in SkillCtrl
 * and subscribing to the returned Observable with a DefaultSubscriber. The methods return nothing,
 * so callers learn the outcome only through the HttpCallback they pass, which SkillCtrl gives to
 * HttpExecutor along with the request.
 */
package com.syvirio.yuemao.business.user.skill.model;

import com.syvirio.yuemao.business.user.skill.entity.SkillOrderListResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 功    能：订单相关的接口实现，在SkillCtrl中实现
 */

public class SkillOrderApiImpl implements SkillOrderApi {

    @Override
    public void getSkillOrderList(int userType, int listType, int start, int count,
                                   HttpCallback<HttpResponse<SkillOrderListResultModel>> callback) {
        // Paging values go straight through to SkillCtrl; the string given to DefaultSubscriber
        // labels the call.
        SkillCtrl.getSkillOrderList(userType, listType, start, count, callback)
                .subscribe(new DefaultSubscriber("SkillOrderListViewModelImpl getSkillOrderList()"));
    }

    @Override
    public void consumerModifyOrderStatus(int toUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        SkillCtrl.consumerModifyOrderStatus(toUid, orderId, status, callback)
                .subscribe(new DefaultSubscriber("SkillOrderListViewModelImpl consumerModifyOrderStatus()"));
    }

    @Override
    public void inKaModifyOrderStatus(int fromUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        // Seller-side status change; consumerModifyOrderStatus above is the buyer-side one, which
        // sends to_uid instead of from_uid.
        SkillCtrl.inKaModifyOrderStatus(fromUid, orderId, status, callback)
                .subscribe(new DefaultSubscriber("SkillOrderListViewModelImpl inKaModifyOrderStatus()"));
    }
}
