package com.syvirio.yuemao.business.user.skill.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * 功    能：订单
 * <p>
 * 语音闪聊/视频闪聊 通话计费方式=通话时量/时长
 * 按次下单 按次下单方式： 根据配置的服务单价，用户买了N次，价格=size * 服务单价
 */

public class SkillOrderModel extends BaseModel {

    /**
     * 订单信息
     */
    public String order_no;
    public int order_id;
    public int skill_id;
    public int pay_status;//订单支付状态 1:待支付, 2:已支付
    /**
     * 订单状态
     * 1:未确认, --- 待回答
     * 2:准备好了, --- 已接待
     * 3:服务中,
     * 4:已完成,
     * 5:取消中, --- 申请取消
     * 6:取消拒绝, --- 同意取消
     * 7:取消成功,--- 拒绝取消
     * 8:订单超时,
     * 9:异常订单,
     * 10:仲裁中,
     * 11:申诉取消, --- 申诉成功
     * 12:申诉拒绝,--- 拒绝申诉
     * 13:平台取消
     */
    public int order_status;
    public int uid;
    public int to_uid;
    public int price;
    public int amount;

    public String price_unit = "";// 计费单位

    public UserModel user_info; // 订单对应的用户信息，用户的卖家看到的是买家，卖家的买家看到的是卖家
    public int self_type = 0;//1 = 卖家，2=买家

    public String order_status_desc = "";   //订单状态描述
    public String pay_status_desc = "";      //支付状态描述
    public String msg = "";
    public int num;
    public String skill_name = "";
    public String skill_cover = "";
    public int service_id;
    public int appeal_id;
    public String create_time = "";        //订单创建时间

    public int userType;//1 = 卖家，2=买家
    public String count_down_desc = "";//距离超时时长，如23小时59分钟
}
