/*
 * Backend stand-in endpoint /api/home/skill_config/info: the signed-in user's skill settings:
 * every skill of the catalogue with the user's service for it (price, tags, open state) or none,
 * and the user's order-taking settings; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class SkillConfigEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    SkillConfigEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.settings(uid);
    }
}
