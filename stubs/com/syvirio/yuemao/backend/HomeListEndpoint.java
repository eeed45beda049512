/*
 * Backend stand-in endpoint /api/home/index/list: the home list, every user who offers a service
 * (profile, services, lowest price); the stand-in keeps no cities, so city_id filters nothing.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;

public class HomeListEndpoint implements BackendServer.Endpoint {
    private final UserStore users;

    HomeListEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        BackendServer.request(exchange);
        BackendServer.replyJson(exchange, BackendServer.answer(0, "").put("users", new JSONArray(users.providers())));
    }
}
