/*
 * Reply of SkillCtrl.getSkillSettingInfo, pairing the user's order-receiving configuration with
 * the full list of skill services the user has opened.
 */
package com.syvirio.yuemao.business.user.skill.entity;

import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.entity.UserReceiveOrderSettingModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 功    能：技能设置的结果model
 */

public class SkillSettingResultModel extends BaseModel {

    public UserReceiveOrderSettingModel user_service_config; // 用户配置的服务配置
    public ArrayList<SkillServiceModel> user_skill_list_all; // 用户已开通的技能列表
}
