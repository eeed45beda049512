/*
 * init must run once before the other methods. It builds the pull-to-refresh frame, an adapter
 * whose header is the banner TickerView, and a two-column grid, then gives the shared items list
 * to the presenter and starts the first load. refresh reloads the banner and the list together. As
 * a PagedView, this view is told the outcome through showContent, showEmpty, showError and
 * stopRefreshing. resume and pause start and stop the banner's loop.
 */
package com.syvirio.yuemao.business.main.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.presenter.HomeListPresenter;
import com.syvirio.yuemao.business.main.ui.adapter.HomeAdapter;
import com.syvirio.yuemao.business.main.ui.contract.PagedView;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 首页: 顶部横幅 + 两列用户列表
 */
public class HomeView extends IngKeeBaseView implements PagedView {
    // 首页横幅的tab与城市(0: 不限)
    private static final int BANNER_TAB = 0;
    private static final int CITY_ALL = 0;

    private InkePullToRefresh pullRefresh;
    private RecyclerView recyclerView;
    private TickerView tickerView;
    private HomeAdapter adapter;

    /**
     * The same list object goes to the adapter and the presenter, and showContent only calls
     * notifyDataSetChanged, so the adapter only sees changes made to this list, never to a new
     * one.
     */
    private ArrayList<ListItemModel> items = new ArrayList<>();
    private HomeListPresenter presenter = new HomeListPresenter();

    public HomeView(Context context) {
        super(context);
    }

    public void init() {
        setContentView(R.layout.main_home_view);
        createPageContainer(this);

        pullRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        // A pull-down calls refresh, which reloads the banner as well as the list.
        pullRefresh.setPtrHandler(new RefreshHandler(getContext(), pullRefresh) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refresh();
            }
        });

        adapter = new HomeAdapter(getContext());
        // Becomes the adapter's header before setData, with banner tab 0.
        tickerView = new TickerView(getContext(), BANNER_TAB);
        tickerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setHeaderView(tickerView);
        adapter.setData(items);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item whose adapter view type is 1 takes both spans, a full row; any other
                // type takes one span, so two of them share a row.
                return adapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        presenter.init(this, items);
        // The loading state shows before the first request, so the page is not blank while it
        // waits.
        showLoading();
        refresh();
    }

    public void refresh() {
        tickerView.getBanner();
        // CITY_ALL (0) asks for the list without a city limit.
        presenter.loadHomeList(CITY_ALL);
    }

    public void resume() {
        tickerView.startLoop();
    }

    public void pause() {
        tickerView.stopLoop();
    }

    /**
     * 空页面点击重试
     */
    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // The retry puts the loading state back before it reloads, the same as init does.
        showLoading();
        refresh();
    }

    @Override
    public void showLoading() {
        pageContainer.showLoading();
    }

    @Override
    public void showContent() {
        pageContainer.hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        pageContainer.showEmptyWithMessage(null);
    }

    @Override
    public void showError() {
        pageContainer.showStatusByNetwork();
    }

    @Override
    public void stopRefreshing() {
        // A separate call from the content, empty and error states, so the presenter can end the
        // pull indicator whichever state it shows.
        pullRefresh.finishRefresh();
    }
}
