/*
 * Backend stand-in endpoint /api/home/my/info: the signed-in user's profile and account: the
 * orders completed as seller and their income (no balance is kept here, so it is zero); 604
 * without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class MyInfoEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    MyInfoEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return BackendServer.answer(0, "").put("profile", users.profile(uid))
                .put("user_account", skills.sellerTotals(uid).put("uid", uid));
    }
}
