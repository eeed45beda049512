/*
 * Backend stand-in endpoint /api/skill/call/get_status: the state of the user's call on channel
 * as status {status, request_status, ack_status}; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallStatusEndpoint extends CallChannelEndpoint {

    CallStatusEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject call, JSONObject request) throws Exception {
        return BackendServer.answer(0, "").put("status", calls.state(call));
    }
}
