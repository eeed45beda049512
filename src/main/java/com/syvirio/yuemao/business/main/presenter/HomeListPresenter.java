/*
 * Loads the home user list for a city, fills a list owned by the caller and tells a PagedView
 * which state to show. init must run before loadHomeList, because it supplies both the view and
 * the list that fillItems rewrites in place. A failed request or an unsuccessful reply ends in the
 * error state, and an empty user list ends in the empty state.
 */
package com.syvirio.yuemao.business.main.presenter;

import com.syvirio.yuemao.business.main.entity.HomeResultModel;
import com.syvirio.yuemao.business.main.entity.UserDetailModel;
import com.syvirio.yuemao.business.main.model.HomeCtrl;
import com.syvirio.yuemao.business.main.ui.contract.PagedView;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeListPresenter {
	private static final String TAG = HomeListPresenter.class
			.getSimpleName();
	
	private PagedView view;

	private List<ListItemModel> items = null;


	/**
	 * Keeps the caller's list itself rather than a copy, so fillItems changes that list directly.
	 */
	public void init(PagedView view, ArrayList<ListItemModel> items) {
		this.view = view;
		this.items = items;
	}

	/**
	 * 初始化或者刷新加载的数据
	 */
	public void loadHomeList(int cityId) {
		HomeCtrl.getHomeList(cityId,
				new HttpCallback<HttpResponse<HomeResultModel>>() {
					@Override
					public void onFail(int error, String statusMessage) {
						if (view != null) {
							view.stopRefreshing();
							view.showError();
						}
					}

					@Override
					public void onSuccess(HttpResponse<HomeResultModel> response) {
						if (view != null) {
							view.stopRefreshing();
						}

						if (response == null || !response.success
								|| response.getData() == null) {
							view.showError();
							return;
						}

						HomeResultModel result = response.getData();

						// An empty reply leaves items untouched, so the previous entries remain in
						// the list while the empty state shows.
						if (CollectionUtils.isEmpty(result.users)) {
							if (view != null) {
								view.showEmpty();
							}
							return;
						}

						fillItems(result);
						if (view != null) {
							view.showContent();
						}
					}
				}).subscribe(new DefaultSubscriber("HomeCtrl.getHomeList()"));
	}

	private void fillItems(HomeResultModel result) {		
		// Replaces rather than appends; for example, users [a, null, b] turn a 5-item list into 2
		// items, because null users are skipped.
		if (items.size() > 0) {
			items.clear();
		}
		
		if (!CollectionUtils.isEmpty(result.users)) {
			int size = result.users.size();

			for (int i = 0; i < size; i++) {
				UserDetailModel item = result.users.get(i);
				if (item != null) {
					items.add(new ListItemModel(2, item));
				}
			}
		}
	}
}
