/*
 * Backend stand-in endpoint /api/user/get_user_shield: whether the signed-in user blocked to_uid
 * (to_shield) and whether to_uid blocked the user (by_shield), 1 or 0; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class GetShieldEndpoint extends SessionEndpoint {

    GetShieldEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        int toUid = request.optInt("to_uid");
        return BackendServer.answer(0, "").put("to_shield", users.shielded(uid, toUid) ? 1 : 0)
                .put("by_shield", users.shielded(toUid, uid) ? 1 : 0);
    }
}
