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

    HttpCallback<HttpResponse<SkillSettingResultModel>> settingListener = new HttpCallback<HttpResponse<SkillSettingResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<SkillSettingResultModel> caller) {
            if(view != null){
                view.hideLoading();
            }

            if(caller == null || !caller.success || caller.getData() == null){
                if(view != null){
                    view.showLoadFailed();
                }
                return;
            }

            SkillSettingResultModel resultModel = caller.getData();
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
            if(view != null){
                view.hideLoading();
                view.showLoadFailed();
            }
        }
    };

    /**
     * 更新技能的语音验证状态， 技能开启关闭状态
     */
    public void deleteSkill(int skill_test_status) {

        if(view != null){
            view.showLoading();
        }

        model.updateVoiceNotify(skill_test_status, actionListener);
    }

    HttpCallback<HttpResponse<BaseModel>> actionListener = new HttpCallback<HttpResponse<BaseModel>>() {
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
     * @param global_time 全局
     * @param single_day_time 单天
     */
    public void updateServiceInfo(String global_time, String single_day_time) {
        if(view != null){
            view.showLoading();
        }

        model.updateServiceTime(global_time, single_day_time, submitListener);
    }

    HttpCallback<HttpResponse<BaseModel>> submitListener = new HttpCallback<HttpResponse<BaseModel>>() {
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
     * @param city          城市id
     * @param description   自我介绍
     * @param skill_fee
     * @param skill_status
     */
    public void addSkill(int skillId, int city, String description, String skill_fee, int skill_status ) {
        if(view != null){
            view.showLoading();
        }
        model.createSkillService(skillId, city, description, skill_fee, skill_status, refreshListener);
    }

    HttpCallback<HttpResponse<BaseModel>> refreshListener = new HttpCallback<HttpResponse<BaseModel>>() {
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
     * @param skill_id
     * @param city
     * @param description
     * @param skill_fee
     * @param skill_status
     */
    public void modifySkill(int skill_id, int city, String description, String skill_fee, int skill_status) {
        if(view != null){
            view.showLoading();
        }
        model.updateSkillService(skill_id, city, description, skill_fee,skill_status, saveListener);
    }

    HttpCallback<HttpResponse<BaseModel>> saveListener = new HttpCallback<HttpResponse<BaseModel>>() {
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
