package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.quavatro.ingkee.network.http.g;

public interface UserInfoEditModel {

    void getMineInfo2(g<com.quavatro.ingkee.network.http.b.c<MineResultModel>> callback);

    void updateUserInfo2(String nick,
                       String portrait,
                       String birthday,
                       String voiceUrl,
                       int voiceTime,
                       String photoList,
                       String description,
                       g<com.quavatro.ingkee.network.http.b.c<UpdateResultModel>> callback);
}
