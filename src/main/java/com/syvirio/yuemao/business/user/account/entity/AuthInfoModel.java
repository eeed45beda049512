package com.syvirio.yuemao.business.user.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * 实名信息
 */
public class AuthInfoModel extends BaseModel {

    public int is_name_auth; //是否实名认证 0未认证 1已认证 2已过期
}
