package com.syvirio.yuemao.business.user.skill.model;

import com.syvirio.yuemao.business.user.skill.entity.SkillSettingResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 功    能：技能设置相关接口
 */

public interface SkillSettingApi {

    /**
     * 点击技能配置
     */
    void getSkillSettingInfo(HttpCallback<HttpResponse<SkillSettingResultModel>> callback);


    /**
     * @param skillId   技能ID
     * @param price     服务单价
     * @param priceUnit 计费单位
     * @param tagList   技能标签列表
     * @param isOpen    是否开通该服务
     */
    void createSkillService(int skillId, int price, String priceUnit, String tagList, int isOpen,
                             HttpCallback<HttpResponse<BaseModel>> callback);


    /**
     * 修改技能设置
     */
    void updateSkillService(int serviceId, int price, String priceUnit, String tagList, int isOpen,
                             HttpCallback<HttpResponse<BaseModel>> callback);

    /**
     * @param isVoiceNotify 是否开通语音通知：
     */
    void updateVoiceNotify(int isVoiceNotify, HttpCallback<HttpResponse<BaseModel>> callback);

    /**
     * 修改技能配置的开放时间
     */
    void updateServiceTime(String serviceTimeFrom, String serviceTimeTo, HttpCallback<HttpResponse<BaseModel>> callback);


}
