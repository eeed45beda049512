/*
 * Response body telling whether the account has a phone number bound, and which number.
 */
package com.syvirio.yuemao.business.user.setting.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * 检查用户是否绑定手机号
 */

public class CheckBindPhoneResultModel extends BaseModel{

    public boolean is_phone_bind;//是否绑定了手机号
    public String phone;//绑定的手机号

}
