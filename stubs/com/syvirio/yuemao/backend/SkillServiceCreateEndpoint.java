/*
 * Backend stand-in endpoint /api/skill/user/service_create: sets up the signed-in user's service
 * for a skill (skill_id, price, price_unit, tag_list, is_open: 100 open, 0 closed); the price one
 * of the skill's, one to five of its tags; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class SkillServiceCreateEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    SkillServiceCreateEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.createService(uid, request);
    }
}
