/*
 * Reply carrying one UserModel; its two constants give 1 for the verifying state and 0 for not
 * verified.
 */
package com.syvirio.yuemao.business.user.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * 本人 或 第三方查看的用户信息（未登录）
 */
public class UserResultModel extends BaseModel {

    /**
     * 认证中
     */
    public static final int INKE_VERIFY = 1;
    /**
     * 未认证
     */
    public static final int UN_INKE_VERIFY = 0;

    public UserModel user;
}
