/*
 * Carries the two block-status flags returned for another user's home page.
 */
package com.syvirio.yuemao.business.user.home.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

public class GetUserShieldResultModel extends BaseModel {

    public int by_shield;//值为1: 被该用户拉黑
    public int to_shield;//值为1: 已拉黑
}
