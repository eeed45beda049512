/*
 * Backend stand-in endpoint /api/user/user_shield: the signed-in user blocks to_uid; 604 without a
 * live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class UserShieldEndpoint extends SessionEndpoint {

    UserShieldEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        int toUid = request.optInt("to_uid");
        if (toUid == uid || !users.exists(toUid)) {
            return BackendServer.answer(1003, "no such user");
        }
        users.shield(uid, toUid, true);
        return BackendServer.answer(0, "");
    }
}
