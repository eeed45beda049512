/*
 * Backend stand-in endpoint /api/user/user_profile_update: sets the signed-in user's profile
 * fields that the request carries and answers the whole profile; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

public class ProfileUpdateEndpoint implements BackendServer.Endpoint {
    private final UserStore users;

    ProfileUpdateEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        JSONObject request = BackendServer.request(exchange);
        int uid = users.sessionUser(request);
        if (uid == 0) {
            BackendServer.replyJson(exchange, BackendServer.answer(604, "session expired"));
            return;
        }
        BackendServer.replyJson(exchange, BackendServer.answer(0, "").put("profile", users.updateProfile(uid, request)));
    }
}
