/*
 * Backend stand-in endpoint /api/order/create: the signed-in buyer's order for a seller's open
 * service (to_uid, skill_id, service_id, price, num): amount price × num, unpaid, status 2000; not
 * from oneself, nor for a closed or unknown service, nor at a price the service no longer has; 604
 * without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class OrderCreateEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    OrderCreateEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.createOrder(uid, request);
    }
}
