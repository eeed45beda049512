/*
 * Drives the skill-settings page. Each action shows loading on the SkillSettingView, sends one
 * SkillSettingApi request and handles the result in a callback field reused for every call of that
 * action. Loading the settings hands the whole model to setData only when it holds skills and a
 * service config. Every update hides loading when it finishes and toasts the server message on
 * failure; adding or editing a skill also calls onSkillSaved on success.
 */
package com.syvirio.yuemao.business.user.skill.presenter;

import com.syvirio.yuemao.business.user.skill.entity.SkillSettingResultModel;
import com.syvirio.yuemao.business.user.skill.model.SkillSettingApi;
import com.syvirio.yuemao.business.user.skill.model.SkillSettingApiImpl;
import com.syvirio.yuemao.business.user.skill.ui.view.SkillSettingView;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 技能设置界面
 */
public class SkillSettingPresenter {

    private SkillSettingApi model;// 接口封装
    private SkillSettingView view;// 页面ui回调

    /**
     * The callback fields are set by field initializers, which run before this body, so the API
     * and listeners are ready once construction ends.
     */
    public SkillSettingPresenter(SkillSettingView view){
        this.model = new SkillSettingApiImpl();
        this.view = view;
    }

    /**
     * 获得用户技能设置信息
     */
    public void loadSkillSetting() {
        if(view != null){
            view.showLoading();
        }

        model.getSkillSettingInfo(settingListener);
    }

    /**
     * Shared by every loadSkillSetting call; loading is hidden before any check so that every
     * result path ends it.
     */
    HttpCallback<HttpResponse<SkillSettingResultModel>> settingListener = new HttpCallback<HttpResponse<SkillSettingResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<SkillSettingResultModel> caller) {
            if(view != null){
                view.hideLoading();
            }

            // A null response, an unsuccessful flag or missing data are all treated as a load
            // failure.
            if(caller == null || !caller.success || caller.getData() == null){
                if(view != null){
                    view.showLoadFailed();
                }
                return;
            }

            SkillSettingResultModel resultModel = caller.getData();
            // Data with no skills or no service config also counts as a failure, so setData only
            // receives models that hold both.
            if(CollectionUtils.isEmpty(resultModel.user_skill_list_all) || resultModel.user_service_config == null){
                if(view != null){
                    view.showLoadFailed();
                }
                return;
            }

            view.setData(resultModel);
        }

        @Override
        public void onFail(int err, String msg) {
            // Request failures show the failed state and never toast, unlike the update callbacks.
            if(view != null){
                view.hideLoading();
                view.showLoadFailed();
            }
        }
    };

    /**
     * 更新语音通知的开启关闭状态
     */
    public void updateVoiceNotify(int isVoiceNotify) {

        if(view != null){
            view.showLoading();
        }

        // The value is sent as given; the success callback only hides loading and leaves the page
        // unchanged.
        model.updateVoiceNotify(isVoiceNotify, voiceNotifyListener);
    }

    HttpCallback<HttpResponse<BaseModel>> voiceNotifyListener = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> caller) {
            if(view != null){
                view.hideLoading();
            }
        }

        @Override
        public void onFail(int err, String msg) {
            if(view != null){
                view.hideLoading();
            }

            ToastUtil.show(msg);
        }
    };

    /**
     * 保存接单时间
     * @param serviceTimeFrom 开始时间
     * @param serviceTimeTo 截止时间
     */
    public void updateServiceTime(String serviceTimeFrom, String serviceTimeTo) {
        if(view != null){
            view.showLoading();
        }

        // The times are sent as the strings passed in; no format check happens here.
        model.updateServiceTime(serviceTimeFrom, serviceTimeTo, serviceTimeListener);
    }

    HttpCallback<HttpResponse<BaseModel>> serviceTimeListener = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> caller) {
            if(view != null){
                view.hideLoading();
            }
        }

        @Override
        public void onFail(int err, String msg) {
            if(view != null){
                view.hideLoading();
            }

            ToastUtil.show(msg);
        }
    };

    /**
     * 增加一个技能
     *
     * @param skillId       技能id
     * @param price         服务单价
     * @param priceUnit     计费单位
     * @param tagList       技能标签列表
     * @param status        服务状态
     */
    public void addSkill(int skillId, int price, String priceUnit, String tagList, int status) {
        if(view != null){
            view.showLoading();
        }
        // addListener and modifyListener behave alike: on success the view gets onSkillSaved, on
        // failure only a toast of msg.
        model.createSkillService(skillId, price, priceUnit, tagList, status, addListener);
    }

    HttpCallback<HttpResponse<BaseModel>> addListener = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> caller) {
            if(view != null){
                view.hideLoading();
                view.onSkillSaved();
            }
        }

        @Override
        public void onFail(int err, String msg) {
            if(view != null){
                view.hideLoading();
            }

            ToastUtil.show(msg);
        }
    };

    /**
     * 编辑技能
     * @param serviceId
     * @param price
     * @param priceUnit
     * @param tagList
     * @param status
     */
    public void modifySkill(int serviceId, int price, String priceUnit, String tagList, int status) {
        if(view != null){
            view.showLoading();
        }
        // Edits are keyed by serviceId, where adding uses skillId; both send the price, unit, tags
        // and status unchanged.
        model.updateSkillService(serviceId, price, priceUnit, tagList, status, modifyListener);
    }

    HttpCallback<HttpResponse<BaseModel>> modifyListener = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> caller) {
            if(view != null){
                view.hideLoading();
                view.onSkillSaved();
            }
        }

        @Override
        public void onFail(int err, String msg) {
            if(view != null){
                view.hideLoading();
            }

            ToastUtil.show(msg);
        }
    };

}
