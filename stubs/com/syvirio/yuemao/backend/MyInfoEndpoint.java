/*
 * Backend stand-in endpoint /api/home/my/info: the signed-in user's profile and account (no
 * money or orders kept here, so they are zero); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class MyInfoEndpoint extends SessionEndpoint {

    MyInfoEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return BackendServer.answer(0, "").put("profile", users.profile(uid))
                .put("user_account", new JSONObject().put("uid", uid));
    }
}
