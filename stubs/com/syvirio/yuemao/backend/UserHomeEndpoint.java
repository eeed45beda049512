/*
 * Backend stand-in endpoint /api/home/user/info: a user's home page (id): profile, the services
 * offered, the order-taking settings and a location line; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class UserHomeEndpoint extends SessionEndpoint {

    UserHomeEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        int id = request.optInt("id");
        if (!users.exists(id)) {
            return BackendServer.answer(1003, "no such user");
        }
        return users.home(id);
    }
}
