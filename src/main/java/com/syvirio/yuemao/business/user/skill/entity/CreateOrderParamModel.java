/*
 * Pairs a chosen skill service with a purchase count, num.
 */
package com.syvirio.yuemao.business.user.skill.entity;

import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;

public class CreateOrderParamModel {

    public SkillServiceModel skillServiceModel;
    public int num;
}
