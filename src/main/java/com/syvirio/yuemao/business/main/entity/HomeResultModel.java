/*
 * Response model for the home list request; users holds the returned user entries.
 */
package com.syvirio.yuemao.business.main.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 请求到的首页列表数据结构
 */
public class HomeResultModel extends BaseModel {
    public ArrayList<UserDetailModel> users;
}
