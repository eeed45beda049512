package com.syvirio.yuemao.business.user.skill.model;

import com.syvirio.yuemao.business.user.skill.entity.SkillOrderListResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 功    能：订单相关接口
 */

public interface SkillOrderApi {

    /**
     * 获取订单列表
     *
     * @param userType  1 = 卖家，2=买家
     * @param listType  list_type:[1,2,3,4,5,6] [未确认，准备好了或进行中，已完成，已拒绝或已取消，申请取消或拒绝取消，申请超时取消]
     */
    void getSkillOrderList(int userType, int listType, int start, int count,
                            HttpCallback<HttpResponse<SkillOrderListResultModel>> callback);

    /**
     * @param toUid    卖家用户UID
     * @param orderId  订单ID
     * @param status   修改的订单状态 5:取消中, --- 申请取消
     */
    void consumerModifyOrderStatus(int toUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback);


    /**
     * @param fromUid  买家用户UID
     * @param orderId  订单ID
     * @param status   修改的订单状态 2:准备好了, --- 已接待
     *                 4:已完成,
     *                 6:取消拒绝, --- 同意取消
     */
    void inKaModifyOrderStatus(int fromUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback);

}
