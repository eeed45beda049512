/*
 * Response model for the banner request; data stays null unless the response fills it with ticker
 * entries.
 */
package com.syvirio.yuemao.business.main.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class TabsTickerListModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public ArrayList<TickerModel> data = null;
}
