/*
 * Backend stand-in endpoint /api/home/index/list: the home list, every user who offers an open
 * service (profile, open services, lowest price); the stand-in keeps no cities, so city_id filters
 * nothing.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;

public class HomeListEndpoint implements BackendServer.Endpoint {
    private final SkillStore skills;

    HomeListEndpoint(SkillStore skills) {
        this.skills = skills;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        BackendServer.request(exchange);
        BackendServer.replyJson(exchange, BackendServer.answer(0, "").put("users", new JSONArray(skills.providers())));
    }
}
