/*
 * Part of the backend stand-in: an endpoint for one of the signed-in user's calls, named by its
 * channel. A channel that is not a call of the user gets "no such call"; 604 without a live
 * session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

abstract class CallChannelEndpoint extends CallEndpoint {

    CallChannelEndpoint(UserStore users, CallStore calls) {
        super(users, calls);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        JSONObject call = calls.call(request.optString("channel"), uid);
        return call == null ? BackendServer.answer(1203, "no such call") : answer(uid, call, request);
    }

    /** The answer to the request of the user uid about the user's call. */
    abstract JSONObject answer(int uid, JSONObject call, JSONObject request) throws Exception;
}
