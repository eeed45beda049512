/*
 * Backend stand-in endpoint /api/user/chat/chat_msg_send: keeps the record of a message that the
 * signed-in user sent to to_uid (msg_type, msg_text); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class ChatMessageEndpoint extends SessionEndpoint {

    ChatMessageEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        users.recordMessage(uid, request.optInt("to_uid"), request.optInt("msg_type"), request.optString("msg_text"));
        return BackendServer.answer(0, "");
    }
}
