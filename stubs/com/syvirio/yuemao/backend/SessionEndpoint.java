/*
 * Part of the backend stand-in: an endpoint for the signed-in user. A request without a live
 * session (uid and sid) gets the session error 604; otherwise the answer to the user's request.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

abstract class SessionEndpoint implements BackendServer.Endpoint {
    protected final UserStore users;

    SessionEndpoint(UserStore users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        JSONObject request = BackendServer.request(exchange);
        int uid = users.sessionUser(request);
        BackendServer.replyJson(exchange, uid == 0 ? BackendServer.answer(604, "session expired") : answer(uid, request));
    }

    /** The answer to the request of the signed-in user uid. */
    abstract JSONObject answer(int uid, JSONObject request) throws Exception;
}
