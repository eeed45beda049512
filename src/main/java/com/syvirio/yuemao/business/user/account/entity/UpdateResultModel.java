/*
 * AccountCtrl's two profile-update calls parse their reply into this type, which carries a
 * UserModel profile.
 */
package com.syvirio.yuemao.business.user.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * 更新个人资料返回信息
 */
public class UpdateResultModel extends BaseModel {

    public UserModel profile;
}
