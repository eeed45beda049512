/*
 * Loads banner tickers for a tab from TickerRepositoryImpl and pushes them to a BannerView on the
 * Android main thread. The constructor wires up the view and the repository, and each loadBanner
 * call starts a fresh subscription.
 */
package com.syvirio.yuemao.business.main.presenter;

import com.syvirio.yuemao.business.main.entity.TickerModel;
import com.syvirio.yuemao.business.main.model.TickerRepository;
import com.syvirio.yuemao.business.main.model.TickerRepositoryImpl;
import com.syvirio.yuemao.business.main.ui.contract.BannerView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AdsBannerPresenter {

	private static final String TAG = AdsBannerPresenter.class.getSimpleName();

	private BannerView bannerView;
	
	private TickerRepository tickerRepository;

	public AdsBannerPresenter(BannerView bannerView) {
		super();
		this.bannerView = bannerView;
		
		this.tickerRepository = new TickerRepositoryImpl();
	}

	public void loadBanner(final int tabId) {
		// The tab id is wrapped as a string only to start the chain; flatMap ignores that string
		// and uses the captured tabId.
		Observable.just("" + tabId)
		.flatMap(new Func1<String, Observable<ArrayList<TickerModel>>>() {
			@Override
			public Observable<ArrayList<TickerModel>> call(String tabIdStr) {
				return tickerRepository.getTickers(tabId);
			}
		})
		.observeOn(AndroidSchedulers.mainThread())
		.doOnNext(new Action1<ArrayList<TickerModel>>() {
			@Override
			public void call(ArrayList<TickerModel> tickers) {
				// Emissions are moved to the main thread before this step, so setBanner runs on
				// the UI thread; a null list is skipped.
				if (tickers != null) {
					bannerView.setBanner(tickers);
				}
			}})
		.subscribe(new DefaultSubscriber("AdsBannerPresenter getBanner()"));
	}
}
