/*
 * Holds a user's order-taking settings: the daily service time window and whether voice
 * notification is on.
 */
package com.syvirio.yuemao.business.user.home.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

public class UserReceiveOrderSettingModel extends BaseModel {

    /**
     * Kept as plain strings; no time format is checked here.
     */
    public String service_time_from;//服务时间段（开始时间）
    public String service_time_to;//服务时间段（结束时间）
    public int is_voice_notify;//是否语音通知，1是，0：否
}
