/*
 * Result of a session check: a flag for whether the session has expired, plus the expiry time as
 * text.
 */
package com.syvirio.yuemao.business.user.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * 检查sesstion是否过期
 */
public class UserCheckSessionResultModel extends BaseModel {
    /**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;
	
    public boolean is_expire;
    public String expire_time;
}
