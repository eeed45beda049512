/*
 * Backend stand-in endpoint /api/order/im_order: for the chat screen's order tip with to_uid:
 * to_uid's open services and user_info, and the latest order between the two that is not completed
 * or cancelled, as the signed-in user sees it, or null; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class ChatOrderEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    ChatOrderEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.chatOrder(uid, request.optInt("to_uid"));
    }
}
