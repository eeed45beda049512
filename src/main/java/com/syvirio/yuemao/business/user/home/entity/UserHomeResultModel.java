/*
 * Gathers what a user home page shows: the profile, activity time and distance, order-taking
 * settings and the offered services.
 */
package com.syvirio.yuemao.business.user.home.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.util.ArrayList;

public class UserHomeResultModel extends BaseModel {
    public UserModel profile;

    public UserLocation location;

    public UserReceiveOrderSettingModel service_config;

    public ArrayList<SkillServiceModel> services;

    /**
     * A non-static inner class, so each instance is tied to an enclosing UserHomeResultModel.
     */
    public class UserLocation {
        public String active_time = "";//活跃时间
        public String distance = "";//距离
    }
}
