/*
 * Backend stand-in endpoint /api/pay/alipay/report: keeps the Alipay result that the signed-in
 * user's app reported (result, the SDK's result text naming the payment as out_trade_no) against
 * the payment; only the provider's notice makes it paid; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class AlipayReportEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    AlipayReportEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.report(uid, "alipay", request.optString("result"));
    }
}
