/*
 * Supplies the banner tickers for a tab as an Observable list.
 */
package com.syvirio.yuemao.business.main.model;

import com.syvirio.yuemao.business.main.entity.TickerModel;

import java.util.ArrayList;

import rx.Observable;

public interface TickerRepository {
	Observable<ArrayList<TickerModel>> getTickers(int tabId);
}
