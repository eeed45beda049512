/*
 * Part of the backend stand-in: the voice and video calls, each kept by its channel with its
 * caller (uid), callee (dest_uid), type (1 voice, 2 video) and state: status (1 ringing, 2 talking,
 * 3 over), request_status (1 requested, or the caller's cancel: -1 cancelled, -2 no answer or
 * busy) and ack_status (0 no answer yet, or the callee's: 1 accepted, -1 refused, -3 timed out).
 * As the real server does through the IM service, a request sends the callee the invitation: a
 * command message from the caller in the chat SDK stand-in's relay, with the channel, the wait
 * time, the call's message type (3 voice, 4 video) and both users. The same way, the other party
 * hears how one ended a call that had not started (notice): 30 for a voice call, 40 for a video
 * call, plus 1 the caller cancelled, 2 the callee refused, 3 the callee is busy, 5 no answer.
 */
package com.syvirio.yuemao.backend;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallStore {
    static final int RINGING = 1;
    static final int TALKING = 2;
    static final int OVER = 3;
    private static final int WAIT_SECONDS = 30;
    private static final String[] USER_FIELDS = {"uid", "nick", "portrait"};
    private static final String[] STATE_FIELDS = {"status", "request_status", "ack_status"};

    private final Map<String, JSONObject> calls = new LinkedHashMap<>();
    private final UserStore users;
    private int callCount;

    CallStore(UserStore users) {
        this.users = users;
    }

    /** Makes a ringing call from uid to destUid and invites the callee; answers channel and wait_time. */
    public synchronized JSONObject request(int uid, int destUid, int type) throws JSONException {
        String channel = "call_" + uid + "_" + destUid + "_" + (++callCount);
        calls.put(channel, new JSONObject().put("channel", channel).put("uid", uid).put("dest_uid", destUid).put("type", type)
                .put("status", RINGING).put("request_status", 1).put("ack_status", 0));
        EMMessage invitation = command(uid, destUid, type, channel, type == 2 ? 4 : 3);
        invitation.setAttribute("wait_time", WAIT_SECONDS);
        EMClient.getInstance().chatManager().sendFromServer(String.valueOf(uid), invitation);
        return BackendServer.answer(0, "").put("channel", channel).put("wait_time", WAIT_SECONDS);
    }

    /** Tells the call's other party that uid ended it, with the notice's kind (1, 2, 3 or 5). */
    synchronized void notice(JSONObject call, int uid, int kind) throws JSONException {
        int peer = call.optInt("uid") == uid ? call.optInt("dest_uid") : call.optInt("uid");
        int type = call.optInt("type");
        EMMessage notice = command(uid, peer, type, call.optString("channel"), (type == 2 ? 40 : 30) + kind);
        EMClient.getInstance().chatManager().sendFromServer(String.valueOf(uid), notice);
    }

    /** A call's command message from uid to peer, with its message type, the channel and both users. */
    private EMMessage command(int uid, int peer, int type, String channel, int msgType) throws JSONException {
        EMMessage command = EMMessage.createTxtSendMessage(type == 2 ? "video call" : "voice call", String.valueOf(peer));
        command.setAttribute("cmd", 1);
        command.setAttribute("msg_type", msgType);
        command.setAttribute("channel_name", channel);
        command.setAttribute("users", new JSONObject().put("sender", new JSONObject(users.profile(uid), USER_FIELDS))
                .put("receive", new JSONObject(users.profile(peer), USER_FIELDS)).toString());
        return command;
    }

    /** The call on the channel when uid is its caller or callee; null otherwise. */
    synchronized JSONObject call(String channel, int uid) {
        JSONObject call = calls.get(channel);
        return call != null && (call.optInt("uid") == uid || call.optInt("dest_uid") == uid) ? call : null;
    }

    /** Sets the call's status and, unless field is null, one of its other state fields. */
    synchronized void change(JSONObject call, int status, String field, int value) throws JSONException {
        call.put("status", status);
        if (field != null) {
            call.put(field, value);
        }
    }

    /** The newest call that the user made or got (a copy, with its channel), or null. */
    public synchronized JSONObject lastCall(int uid) throws JSONException {
        JSONObject last = null;
        for (JSONObject call : calls.values()) {
            if (call.optInt("uid") == uid || call.optInt("dest_uid") == uid) {
                last = call;
            }
        }
        return last == null ? null : UserStore.copy(last);
    }

    /** The call's status, request_status and ack_status. */
    synchronized JSONObject state(JSONObject call) throws JSONException {
        return new JSONObject(call, STATE_FIELDS);
    }
}
