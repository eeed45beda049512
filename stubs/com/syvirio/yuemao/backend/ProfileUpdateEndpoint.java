/*
 * Backend stand-in endpoint /api/user/user_profile_update: sets the signed-in user's profile
 * fields that the request carries and answers the whole profile; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class ProfileUpdateEndpoint extends SessionEndpoint {

    ProfileUpdateEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return BackendServer.answer(0, "").put("profile", users.updateProfile(uid, request));
    }
}
