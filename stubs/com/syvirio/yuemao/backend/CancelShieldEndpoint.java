/*
 * Backend stand-in endpoint /api/user/cancel_user_shield: the signed-in user unblocks to_uid; 604
 * without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CancelShieldEndpoint extends SessionEndpoint {

    CancelShieldEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        users.shield(uid, request.optInt("to_uid"), false);
        return BackendServer.answer(0, "");
    }
}
