/*
 * Backend stand-in endpoint /api/order/consumer_status: the status change that the buyer of an
 * order asks for (to_uid the seller, order_id, status: 4 complete, 5 cancel), applied from a
 * status that allows it (SkillStore lists them); otherwise an error message; 604 without a live
 * session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class OrderConsumerStatusEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    OrderConsumerStatusEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.changeStatus(uid, SkillStore.BUYER, request.optInt("to_uid"), request.optInt("order_id"), request.optInt("status"));
    }
}
