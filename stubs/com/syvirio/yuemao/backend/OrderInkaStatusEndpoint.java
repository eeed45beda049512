/*
 * Backend stand-in endpoint /api/order/inka_status: the status change that the seller of an order
 * asks for (from_uid the buyer, order_id, status: 2 or 3 confirm, 4 complete, 6 refuse or 7 accept
 * the buyer's cancel), applied from a status that allows it (SkillStore lists them); otherwise an
 * error message; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class OrderInkaStatusEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    OrderInkaStatusEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.changeStatus(uid, SkillStore.SELLER, request.optInt("from_uid"), request.optInt("order_id"), request.optInt("status"));
    }
}
