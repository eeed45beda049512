/*
 * Backend stand-in endpoint /api/skill/call/ack_request: the callee's answer to the call on
 * channel, kept as its ack_status: 1 accepts it (talking), any other (-1 refused, -3 timed out)
 * ends it, and a refusal is told to the caller (notice 2); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallAckEndpoint extends CallChannelEndpoint {

    CallAckEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject call, JSONObject request) throws Exception {
        int status = request.optInt("status");
        calls.change(call, status == 1 ? CallStore.TALKING : CallStore.OVER, "ack_status", status);
        if (status == -1) {
            calls.notice(call, uid, 2);
        }
        return BackendServer.answer(0, "");
    }
}
