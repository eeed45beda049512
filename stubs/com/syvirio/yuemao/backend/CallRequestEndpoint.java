/*
 * Backend stand-in endpoint /api/skill/call/request: the signed-in user calls dest_uid (type 1
 * voice, 2 video); answers the new call's channel and wait_time, and the callee gets the
 * invitation through the chat stand-in. A call to oneself, to no user or to a user who blocked
 * the caller gets an error; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallRequestEndpoint extends CallEndpoint {

    CallRequestEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        int destUid = request.optInt("dest_uid");
        if (destUid == uid) {
            return BackendServer.answer(1201, "cannot call yourself");
        }
        if (!users.exists(destUid)) {
            return BackendServer.answer(1003, "no such user");
        }
        if (users.shielded(destUid, uid)) {
            return BackendServer.answer(1202, "blocked by this user");
        }
        return calls.request(uid, destUid, request.optInt("type"));
    }
}
