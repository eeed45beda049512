/*
 * AccountCtrl.getMineInfo parses its reply into this type: account figures in user_account, the
 * profile as a UserModel, and two int display flags.
 */
package com.syvirio.yuemao.business.user.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 *
 * @description 我的信息实体
 */
public class MineResultModel extends BaseModel {

    public AccountModel user_account;
    public UserModel profile;
    public int ka_is_open;
    public int is_ka; //是否开通如影名片 0默认显示 1去查看2隐藏跟 ka_is_open字段一样
}
