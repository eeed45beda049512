/*
 * Every field is a public String, timestamp included; nothing here checks that any of them is set.
 */
package com.syvirio.yuemao.business.pay.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * 微信支付下单结果: order 为本单号, 其余为调起微信支付的参数
 */
public class WxPaymentCreateModel extends BaseModel {
    public String order;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
