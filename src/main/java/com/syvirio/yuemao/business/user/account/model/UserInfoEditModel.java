/*
 * Contract for loading and saving the user's editable profile. Results are delivered through
 * HttpCallback, not return values; UserInfoEditModelImpl backs both methods with AccountCtrl.
 */
package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public interface UserInfoEditModel {

    void getMineInfo(HttpCallback<HttpResponse<MineResultModel>> callback);

    /**
     * photoList is one String, passed on unchanged as the request's photo_list.
     */
    void updateUserInfo(String nick,
                       String portrait,
                       String birthday,
                       String voiceUrl,
                       int voiceTime,
                       String photoList,
                       String description,
                       HttpCallback<HttpResponse<UpdateResultModel>> callback);
}
