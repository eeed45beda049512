/*
 * Backend stand-in endpoint /api/skill/call/finish_request: either party hangs up the call on
 * channel, which ends it; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class CallFinishEndpoint extends CallChannelEndpoint {

    CallFinishEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject call, JSONObject request) throws Exception {
        calls.change(call, CallStore.OVER, null, 0);
        return BackendServer.answer(0, "");
    }
}
