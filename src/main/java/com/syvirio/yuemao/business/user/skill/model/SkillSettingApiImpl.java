/*
 * Implements SkillSettingApi by handing each call to the same-named SkillCtrl method and
 * subscribing to its Observable with a DefaultSubscriber whose string argument labels the call.
 * Nothing is returned, so each caller sees the result only through the HttpCallback it supplies,
 * which SkillCtrl hands to HttpExecutor along with the request parameters.
 */
package com.syvirio.yuemao.business.user.skill.model;

import com.syvirio.yuemao.business.user.skill.entity.SkillSettingResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 功    能：由SkillCtrl实现
 */

public class SkillSettingApiImpl implements SkillSettingApi {

    @Override
    public void getSkillSettingInfo(HttpCallback<HttpResponse<SkillSettingResultModel>> callback) {
        SkillCtrl.getSkillSettingInfo(callback)
                .subscribe(new DefaultSubscriber("SkillSettingViewModelImpl getSkillSettingInfo()"));
    }

    @Override
    public void createSkillService(int skillId, int price, String priceUnit, String tagList, int isOpen,
                                    HttpCallback<HttpResponse<BaseModel>> callback) {
        // Creation is keyed by skillId, while updateSkillService below keys on serviceId instead;
        // both forward price, unit, tags and open flag unchanged.
        SkillCtrl.createSkillService(skillId, price, priceUnit, tagList, isOpen, callback)
                .subscribe(new DefaultSubscriber("SkillSettingViewModelImpl createSkillService()"));
    }

    @Override
    public void updateSkillService(int serviceId, int price, String priceUnit, String tagList, int isOpen, HttpCallback<HttpResponse<BaseModel>> callback) {
        SkillCtrl.updateSkillService(serviceId, price, priceUnit, tagList, isOpen, callback)
                .subscribe(new DefaultSubscriber("SkillSettingViewModelImpl updateSkillService()"));
    }

    @Override
    public void updateVoiceNotify(int isVoiceNotify, HttpCallback<HttpResponse<BaseModel>> callback) {
        // updateVoiceNotify and updateServiceTime both reach SkillCtrl requests that share one
        // config-update prefix, each sending only its own fields.
        SkillCtrl.updateVoiceNotify(isVoiceNotify, callback)
                .subscribe(new DefaultSubscriber("SkillSettingViewModelImpl updateVoiceNotiy()"));
    }

    @Override
    public void updateServiceTime(String serviceTimeFrom, String serviceTimeTo, HttpCallback<HttpResponse<BaseModel>> callback) {
        SkillCtrl.updateServiceTime(serviceTimeFrom, serviceTimeTo, callback)
                .subscribe(new DefaultSubscriber("SkillSettingViewModelImpl updateServiceTime()"));
    }
}
