/*
 * Backend stand-in endpoint /api/user/phone_code: sends a login code to an 11-digit phone number
 * (the code is kept in UserStore, where the phone's owner reads it as from an SMS).
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

public class PhoneCodeEndpoint implements BackendServer.Endpoint {
    private final UserStore users;

    PhoneCodeEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        String phone = BackendServer.request(exchange).optString("phone");
        if (!phone.matches("\\d{11}")) {
            BackendServer.replyJson(exchange, BackendServer.answer(1001, "invalid phone number"));
            return;
        }
        users.sendCode(phone);
        BackendServer.replyJson(exchange, BackendServer.answer(0, ""));
    }
}
