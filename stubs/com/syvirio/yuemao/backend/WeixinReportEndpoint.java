/*
 * Backend stand-in endpoint /api/pay/weixin/report: keeps the WeChat Pay result that the signed-in
 * user's app reported (order, the payment's number) against the payment; only the provider's
 * notice makes it paid; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class WeixinReportEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    WeixinReportEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.report(uid, "weixin", request.optString("order"));
    }
}
