/*
 * Backend stand-in endpoint /api/home/my/info: the signed-in user's profile and account (no
 * money or orders kept here, so they are zero); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

public class MyInfoEndpoint implements BackendServer.Endpoint {
    private final UserStore users;

    MyInfoEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        int uid = users.sessionUser(BackendServer.request(exchange));
        if (uid == 0) {
            BackendServer.replyJson(exchange, BackendServer.answer(604, "session expired"));
            return;
        }
        BackendServer.replyJson(exchange, BackendServer.answer(0, "").put("profile", users.profile(uid))
                .put("user_account", new JSONObject().put("uid", uid)));
    }
}
