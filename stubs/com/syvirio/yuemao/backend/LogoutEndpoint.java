/*
 * Backend stand-in endpoint /api/user/logout: ends the session that the request carries; 604 without a
 * live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class LogoutEndpoint extends SessionEndpoint {

    LogoutEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        users.logout(uid);
        return BackendServer.answer(0, "");
    }
}
