/*
 * Turns the banner request into a plain ticker list stream for the presenter.
 */
package com.syvirio.yuemao.business.main.model;

import com.syvirio.yuemao.business.main.entity.TabsTickerListModel;
import com.syvirio.yuemao.business.main.entity.TickerModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class TickerRepositoryImpl implements TickerRepository {

	@Override
	public Observable<ArrayList<TickerModel>> getTickers(int tabId) {
		// No callback is passed, so results reach the caller only through the returned Observable.
		return HomeCtrl.getTabsTicker(tabId, null)
				.filter(new Func1<HttpResponse<TabsTickerListModel>, Boolean>() {
					@Override
					public Boolean call(HttpResponse<TabsTickerListModel> response) {
						// Failed, null or dataless responses are dropped rather than raised as
						// errors; the stream may then emit nothing, and the map below can
						// dereference without null checks.
						return response != null && response.success
								&& response.getData() != null
								&& response.getData().data != null;
					}
				})
				.map(new Func1<HttpResponse<TabsTickerListModel>, ArrayList<TickerModel>>() {
					@Override
					public ArrayList<TickerModel> call(HttpResponse<TabsTickerListModel> response) {
						return response.getData().data;
					}
				});
	}
}
