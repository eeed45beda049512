/*
 * Backend stand-in endpoint /api/skill/call/cancel_request: ends the user's call on channel, with
 * the status as its request_status (-1 the caller cancelled, -2 no answer or the callee busy);
 * 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallCancelEndpoint extends CallChannelEndpoint {

    CallCancelEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(JSONObject call, JSONObject request) throws Exception {
        calls.change(call, CallStore.OVER, "request_status", request.optInt("status"));
        return BackendServer.answer(0, "");
    }
}
