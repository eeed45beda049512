/*
 * Backend stand-in endpoint /api/skill/service_config/save: changes the signed-in user's order-
 * taking settings that the request carries: is_voice_notify (1 on, 0 or 2 off), service_time_from
 * and service_time_to (hh:mm); 604 without a live session.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONObject;

public class ServiceConfigSaveEndpoint extends SessionEndpoint {
    private final SkillStore skills;

    ServiceConfigSaveEndpoint(UserStore users, SkillStore skills) {
        super(users);
        this.skills = skills;
    }

    @Override
    JSONObject answer(int uid, JSONObject request) throws Exception {
        return skills.updateConfig(uid, request);
    }
}
