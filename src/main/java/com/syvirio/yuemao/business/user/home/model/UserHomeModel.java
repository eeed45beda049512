/*
 * Declares the network operations behind a user's home page: loading the page, placing an order
 * for one of the user's services, and reading, setting and clearing block status. Each result
 * arrives asynchronously through the given callback instead of a return value. release() ends the
 * implementation's pending work once the caller is finished with it.
 */
package com.syvirio.yuemao.business.user.home.model;

import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public interface UserHomeModel {

    void getUserHomeInfo(int uid, HttpCallback<HttpResponse<UserHomeResultModel>> callback);

    void createOrder(int uid, int skillId, int serviceId, int price, int num, HttpCallback<HttpResponse<SkillOrderModel>> callback);

    void shieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback);

    void getUserShield(int uid, HttpCallback<HttpResponse<GetUserShieldResultModel>> callback);

    void cancelShieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback);

    void release();
}
