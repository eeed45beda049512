/*
 * Backend stand-in endpoint /api/user/bind_phone/is_bind: whether the signed-in user has a
 * phone bound (a user who signed in by phone has), and the phone; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class PhoneBindStatusEndpoint extends SessionEndpoint {

    PhoneBindStatusEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        String phone = users.phone(uid);
        return BackendServer.answer(0, "").put("is_phone_bind", phone != null).put("phone", phone);
    }
}
