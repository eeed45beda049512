/*
 * Builds and issues the HTTP requests for skill orders and skill service settings, plus a helper
 * that reads the order-count choices from service info. Each request method fills a private
 * ParamEntity subclass, whose ApiRequest.CacheConfig annotation gives the request prefix and URL
 * builder class. It then hands that object, an HttpResponse typed to the expected model and the
 * caller's HttpCallback to the shared HttpExecutor, using GET for reads and POST for changes. The
 * Observable is returned without being subscribed here; SkillOrderApiImpl and SkillSettingApiImpl
 * subscribe to it. Methods that act for the signed-in user read its uid from UserManager at call
 * time.
 */
package com.syvirio.yuemao.business.user.skill.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.user.skill.entity.ChatSkillOrderResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderListResultModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.entity.SkillSettingResultModel;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.http.build.InkeDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.request.ApiRequest;

import java.util.ArrayList;

import rx.Observable;

/**
 * 功    能：技能接口
 */

public class SkillCtrl {

    /**
     * 获取输入单号的数字
     */
    public static ArrayList<String> getOrderNumberList() {
        // Returns the configured order-count choices, falling back to a one-entry list when
        // nothing usable is configured.
        ArrayList<String> list;
        // The value is read as comma-separated text under the key SHAN_ORDER_NUMBER_LIST, for
        // example "1,5,10".
        String num = ServiceInfoManager.getInstance().getValue("SHAN_ORDER_NUMBER_LIST");
        // A null or empty config value yields the default list ["1"].
        if (StringUtil.isEmpty(num)) {
            list = getDefaultOrderNumberList();
        } else {
            // String.split drops trailing empty pieces, so "1,5,,10," gives ["1","5","","10"]; the
            // loop below skips the empty piece, leaving ["1","5","10"].
            String[] numbers = num.split(",");
            // A value made only of commas, such as ",,", splits to an empty array and so also
            // falls back to the default.
            if (numbers == null || numbers.length < 1) {
                list = getDefaultOrderNumberList();
            } else {
                list = new ArrayList<>();
                int size = numbers.length;
                for (int i = 0; i < size; i++) {
                    // Entries stay as text in their configured order; they are not trimmed, parsed
                    // as numbers or de-duplicated.
                    if (!StringUtil.isEmpty(numbers[i])) {
                        list.add(numbers[i]);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds a fresh list on each call, so a caller that edits the returned list does not affect
     * later calls.
     */
    public static ArrayList<String> getDefaultOrderNumberList() {
        ArrayList<String> numList = new ArrayList<>();
        numList.add("1");
        return numList;
    }


    /**
     * 是否找过美人
     */
    public static Observable<HttpResponse<ChatSkillOrderResultModel>> getChatSkillOrder(int toUid, HttpCallback<HttpResponse<ChatSkillOrderResultModel>> callback) {
        // Sends toUid as to_uid in a GET and parses the reply into ChatSkillOrderResultModel,
        // whose order_info must be null-checked.
        ChatSkillOrderTipParam param = new ChatSkillOrderTipParam();
        param.to_uid = toUid;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(param, new HttpResponse(ChatSkillOrderResultModel.class), callback, (byte) 0);
    }

    /**
     * The prefix identifies this request's configuration; most requests here use
     * InKeJsonDefaultURLBuilder, while the settings and order-list GETs use InkeDefaultURLBuilder.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_ORDER_IM_ORDER", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ChatSkillOrderTipParam extends ParamEntity {
        int to_uid; // 卖家的uid
    }

    /**
     * @param toUid     卖家的uid
     * @param skillId   技能ID
     * @param serviceId 服务ID
     * @param price     服务单价
     * @param num       下单时根据服务单价，用户买了N次,默认=1,则订单价格=N*price；单次下单时，N为倍数
     */
    public static Observable<HttpResponse<SkillOrderModel>> createOrder(int toUid, int skillId, int serviceId, int price, int num,
                                                                        HttpCallback<HttpResponse<SkillOrderModel>> callback) {
        ReqCreateOrderParam param = new ReqCreateOrderParam();
        // uid is the signed-in user placing the order, read from UserManager when the request is
        // built.
        param.uid = UserManager.ins().getUid();
        param.to_uid = toUid;// 立即下单 与 预约下单的校验,传toUid
        param.skill_id = skillId;
        param.service_id = serviceId;
        // price and num are sent separately and not multiplied here; price 30 with num 3 describes
        // an order that the doc above prices at 90.
        param.price = price;
        param.num = num;
        // POST, with the reply parsed into a SkillOrderModel.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<SkillOrderModel>(SkillOrderModel.class), callback, (byte) 0);
    }


    @ApiRequest.CacheConfig(prefix = "SHAN_ORDER_CREATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqCreateOrderParam extends ParamEntity {
        int uid;
        int to_uid;// 立即下单 与 预约下单的校验
        int skill_id;
        int service_id;
        int price;
        int num;
    }


    /**
     * @param toUid            卖家用户UID
     * @param orderId          订单ID
     * @param status           修改的订单状态 5:取消中, --- 申请取消
     */
    public static Observable<HttpResponse<BaseModel>> consumerModifyOrderStatus(int toUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqConsumerModifyOrderStatusParam param = new ReqConsumerModifyOrderStatusParam();
        // Buyer-side status change: uid is the current user and to_uid the seller; status is sent
        // as given, so the caller must pass one of the documented codes.
        param.uid = UserManager.ins().getUid();
        param.to_uid = toUid;
        param.order_id = orderId;
        param.status = status;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_ORDER_CONSUMER_STATUS", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqConsumerModifyOrderStatusParam extends ParamEntity {
        int uid;
        int to_uid;
        int order_id;
        int status;
    }


    /**
     * @param fromUid        买家用户UID
     * @param orderId        订单ID
     * @param status         修改的订单状态 2:准备好了, --- 已接待
     *                       4:已完成,
     *                       6:取消拒绝, --- 同意取消
     *                       7:取消成功,--- 拒绝取消
     * <p>
     * 备注：完成 则db记录是4
     */
    public static Observable<HttpResponse<BaseModel>> inKaModifyOrderStatus(int fromUid, int orderId, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqInKaModifyOrderStatusParam param = new ReqInKaModifyOrderStatusParam();
        // Seller-side counterpart of consumerModifyOrderStatus, sending the same uid, order_id and
        // status, but the other party goes in from_uid and a different prefix is used.
        param.uid = UserManager.ins().getUid();
        param.from_uid = fromUid;
        param.order_id = orderId;
        param.status = status;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_ORDER_INKA_STATUS", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqInKaModifyOrderStatusParam extends ParamEntity {
        int uid;
        int from_uid;
        int order_id;
        int status;
    }

    /**
     * 点击技能配置
     */
    public static Observable<HttpResponse<SkillSettingResultModel>> getSkillSettingInfo(HttpCallback<HttpResponse<SkillSettingResultModel>> callback) {
        // The parameter class declares no fields, so this method adds no user id or other values
        // to the request.
        ReqSkillSettingInfoParam param = new ReqSkillSettingInfoParam();
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(param, new HttpResponse(SkillSettingResultModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_SKILL_CONFIG_INFO", requestClass = InkeDefaultURLBuilder.class)
    private static class ReqSkillSettingInfoParam extends ParamEntity {
    }


    /**
     * 获取订单列表
     */
    public static Observable<HttpResponse<SkillOrderListResultModel>> getSkillOrderList(int userType, int listType, int start, int count,
                                                                                        HttpCallback<HttpResponse<SkillOrderListResultModel>> callback) {
        ReqSkillOrderListParam param = new ReqSkillOrderListParam();
        param.user_type = userType; // 1 = 卖家，2=买家
        param.list_type = listType; // [1,2,3,4,5,6] [未确认，准备好了或进行中，已完成，已拒绝或已取消，申请取消或拒绝取消，申请超时取消]
        // start and count are passed unchanged for paging and are not range-checked here.
        param.start = start;
        param.count = count;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(param, new HttpResponse(SkillOrderListResultModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_ORDER_LIST", requestClass = InkeDefaultURLBuilder.class)
    private static class ReqSkillOrderListParam extends ParamEntity {
        int user_type; // 1 = 卖家，2=买家
        int list_type;// [1,2,3,4,5,6] [未确认，准备好了或进行中，已完成，已拒绝或已取消，申请取消或拒绝取消，申请超时取消]
        int start;
        int count;
    }


    /**
     * @param skillId   技能ID
     * @param price     服务单价
     * @param priceUnit 计费单位
     * @param tagList   技能标签列表
     * @param isOpen    是否开通该服务
     */
    public static Observable<HttpResponse<BaseModel>> createSkillService(int skillId, int price, String priceUnit,
                                                                         String tagList, int isOpen, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqCreateSkillServiceParam param = new ReqCreateSkillServiceParam();
        // Creation is keyed by skill_id, whereas updateSkillService keys on service_id; both send
        // the current uid from UserManager.
        param.skill_id = skillId;
        param.is_open = isOpen;
        param.price = price;
        param.uid = UserManager.ins().getUid();
        param.price_unit = priceUnit;
        // tagList is a single string sent as-is, so any joining of several tags is left to the
        // caller.
        param.tag_list = tagList;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_SKILL_SERVICE_CREATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqCreateSkillServiceParam extends ParamEntity {
        int skill_id; //技能ID
        int price; // 服务单价
        String price_unit; //计费单位
        String tag_list; //技能标签列表
        int is_open;//是否开通该服务
        int uid; //用户iUid
    }


    /**
     * 修改技能设置
     */
    public static Observable<HttpResponse<BaseModel>> updateSkillService(int serviceId, int price, String priceUnit,
                                                                         String tagList, int isOpen, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqUpdateSkillServcieParam param = new ReqUpdateSkillServcieParam();
        // service_id selects which existing service to change, and price, unit, tags and open flag
        // are all sent with it.
        param.service_id = serviceId;
        param.is_open = isOpen;
        param.price = price;
        param.uid = UserManager.ins().getUid();
        param.price_unit = priceUnit;
        param.tag_list = tagList;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_SKILL_SERVICE_UPDATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqUpdateSkillServcieParam extends ParamEntity {
        int service_id; //服务ID
        int price; // 服务单价
        String price_unit; //计费单位
        String tag_list; //技能标签列表
        int is_open;//是否开通该服务
        int uid; //用户iUid
    }


    /**
     * @param isVoiceNotify 是否开通语音通知：
     */
    public static Observable<HttpResponse<BaseModel>> updateVoiceNotify(int isVoiceNotify, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqUpdateVoiceNotiyParam param = new ReqUpdateVoiceNotiyParam();
        // Only is_voice_notify is sent, with no uid; per the field note, 1 turns notification on
        // and 2 turns it off.
        param.is_voice_notify = isVoiceNotify;

        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    /**
     * Shares the SHAN_SKILL_SERVICE_CONFIG_UPDATE prefix with ReqUpdateServiceTimeParam, so voice
     * notify and service time go to the same config update, each sending only its own fields.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_SKILL_SERVICE_CONFIG_UPDATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqUpdateVoiceNotiyParam extends ParamEntity {
        // 是否开通语音通知：1=开启，2=关闭(不传该参数值，默认值为：2)
        int is_voice_notify;
    }

    /**
     * 修改技能配置的开放时间
     */
    public static Observable<HttpResponse<BaseModel>> updateServiceTime(String serviceTimeFrom, String serviceTimeTo, HttpCallback<HttpResponse<BaseModel>> callback) {
        ReqUpdateServiceTimeParam param = new ReqUpdateServiceTimeParam();
        // Times are passed as text like "09:00" with no format or ordering check here, so a start
        // later than the end goes out unchanged.
        param.service_time_from = serviceTimeFrom;
        param.service_time_to = serviceTimeTo;
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_SKILL_SERVICE_CONFIG_UPDATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqUpdateServiceTimeParam extends ParamEntity {
        String service_time_from; //开始时间，如09:00
        String service_time_to; //截止时间，如22:00
    }
}
