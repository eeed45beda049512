/*
 * Reply of SkillCtrl.getSkillOrderList, carrying one page of orders in order_list.
 */
package com.syvirio.yuemao.business.user.skill.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class SkillOrderListResultModel extends BaseModel {

    public ArrayList<SkillOrderModel> order_list;
}
