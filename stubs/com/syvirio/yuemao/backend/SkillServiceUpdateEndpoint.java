/*
 * Backend stand-in endpoint /api/skill/user/service_update: changes the signed-in user's service
 * (service_id, price, price_unit, tag_list, is_open), as for its creation; 604 without a live
 * session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class SkillServiceUpdateEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    SkillServiceUpdateEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.updateService(uid, request);
    }
}
