/*
 * One home list entry that combines a UserModel profile, a uid, lower_price and the user's
 * SkillServiceModel services.
 */
package com.syvirio.yuemao.business.main.entity;

import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * 首页列表返回的用户信息
 */
public class UserDetailModel {
	
	public UserModel profile;
	
	public int uid;
	
	public int lower_price;
	
	public ArrayList<SkillServiceModel> services;
}
