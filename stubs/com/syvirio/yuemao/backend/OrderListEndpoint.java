/*
 * Backend stand-in endpoint /api/order/list: the signed-in user's orders as seller (user_type 1)
 * or buyer (2), of a list_type (SkillStore lists them), newest first, paged by start and count;
 * each with the other party's user_info, self_type and the status texts; 604 without a live
 * session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class OrderListEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    OrderListEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.orders(uid, request);
    }
}
