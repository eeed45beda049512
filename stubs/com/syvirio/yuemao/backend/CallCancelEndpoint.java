/*
 * Backend stand-in endpoint /api/skill/call/cancel_request: ends the user's call on channel, with
 * the status as its request_status (-1 the caller cancelled, -2 no answer or the callee busy),
 * and tells the other party (notice 1 cancelled, 5 no answer, or 3 busy when the callee sends
 * it); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallCancelEndpoint extends CallChannelEndpoint {

    CallCancelEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject call, JSONObject request) throws Exception {
        int status = request.optInt("status");
        calls.change(call, CallStore.OVER, "request_status", status);
        if (call.optInt("dest_uid") == uid) {
            calls.notice(call, uid, 3);
        } else if (status == -1 || status == -2) {
            calls.notice(call, uid, status == -1 ? 1 : 5);
        }
        return BackendServer.answer(0, "");
    }
}
