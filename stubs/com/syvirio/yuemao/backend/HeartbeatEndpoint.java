/*
 * Backend stand-in endpoint /api/service/upload_heartbeat: keeps the signed-in user's heartbeat time and
 * the push ids that a heartbeat may carry as its JSON array body (push_type, cid, uid); 604 without
 * a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class HeartbeatEndpoint extends SessionEndpoint {

    HeartbeatEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        users.heartbeat(uid, request.optJSONArray("body"));
        return BackendServer.answer(0, "");
    }
}
