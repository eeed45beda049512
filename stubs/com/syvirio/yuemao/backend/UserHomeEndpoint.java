/*
 * Backend stand-in endpoint /api/home/user/info: a user's home page (id): profile, the open
 * services, the order-taking settings and a location line; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class UserHomeEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    UserHomeEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        int id = request.optInt("id");
        if (!users.exists(id)) {
            return BackendServer.answer(1003, "no such user");
        }
        return users.home(id).put("services", skills.openServices(id)).put("service_config", skills.config(id));
    }
}
