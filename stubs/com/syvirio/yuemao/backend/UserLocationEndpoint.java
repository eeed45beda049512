/*
 * Backend stand-in endpoint /api/service/upload_user_location: keeps the signed-in user's last
 * location (city as location, longitude, latitude); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class UserLocationEndpoint extends SessionEndpoint {

    UserLocationEndpoint(UserStore users) {
        super(users);
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        users.locate(uid, request.optString("location"), request.optString("longitude"), request.optString("latitude"));
        return BackendServer.answer(0, "");
    }
}
