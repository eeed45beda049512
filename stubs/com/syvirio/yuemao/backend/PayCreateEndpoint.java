/*
 * Backend stand-in endpoint /api/pay/create: a payment of the signed-in user's unpaid order
 * (shan_order_id) for its amount (money), manner weixin or alipay: the fields the app hands to
 * that payment SDK (weixin: order, partnerid, prepayid, noncestr, timestamp, sign; alipay:
 * pay_order_no, money, product, data, is_first_charge). It pays nothing: the order stays unpaid;
 * 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class PayCreateEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    PayCreateEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.createPayment(uid, request);
    }
}
