/*
 * Backend stand-in endpoint /api/user/phone_login: signs in with a phone number and the code sent
 * to it; answers the login result (uid, sid, chat password, first_login, expire_time in seconds,
 * profile), or an error for a wrong code.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

public class PhoneLoginEndpoint implements BackendServer.Endpoint {
    private final UserStore users;

    PhoneLoginEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        JSONObject request = BackendServer.request(exchange);
        JSONObject login = users.login(request.optString("phone"), request.optString("code"));
        if (login == null) {
            BackendServer.replyJson(exchange, BackendServer.answer(1002, "wrong code"));
            return;
        }
        BackendServer.replyJson(exchange, login);
    }
}
