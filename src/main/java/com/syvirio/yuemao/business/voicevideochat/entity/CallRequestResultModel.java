/*
 * Result of a call request: the channel string and an integer wait_time.
 */
package com.syvirio.yuemao.business.voicevideochat.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

public class CallRequestResultModel extends BaseModel {

    public String channel; // 视频通道
    public int wait_time; // 等待时间
}
