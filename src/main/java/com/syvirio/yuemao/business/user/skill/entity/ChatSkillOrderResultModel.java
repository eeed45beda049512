/*
 * Holds the reply of SkillCtrl.getChatSkillOrder: a service list, a user record and order_info,
 * which may be null.
 */
package com.syvirio.yuemao.business.user.skill.entity;

import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.util.ArrayList;

public class ChatSkillOrderResultModel extends BaseModel {

    public ArrayList<SkillServiceModel> services;
    public UserModel user_info;

    public SkillOrderModel order_info; // object或null

}
