/*
 * Hosts the home screen inside a fragment. onCreateView inflates the layout, and onActivityCreated
 * then builds a HomeView into the container frame and subscribes the fragment to the default
 * EventBus. Resume and pause are forwarded to HomeView, and the app bar is expanded on resume. On
 * pause, a delayed task expands the bar and posts an AppBarResetEvent, which this fragment also
 * receives through onEventMainThread. The subscription lasts until onDestroy.
 */
package com.syvirio.yuemao.business.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.ui.view.HomeView;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseFragment;
import com.quavatro.ingkee.common.event.AppBarResetEvent;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */
public class HomeFragment extends IngKeeBaseFragment {
    private String from = "";

    private FrameLayout container;
    private AppBarLayout appBarLayout;
    private HomeView homeView;

    private View rootView;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("from", "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_home_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // getView returns the view that onCreateView returned. The null check skips all setup when
        // no view was created.
        rootView = getView();
        if (rootView != null) {
            container = (FrameLayout) rootView.findViewById(R.id.container);
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);

            BaseViewParam param = new BaseViewParam();
            param.extras = new Bundle();
            // The HomeView gets an empty extras Bundle. It is attached filling the container in
            // both directions before init() is called on it.
            homeView = (HomeView) AppUtil.createView(getContext(), HomeView.class, param);
            container.addView(homeView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            homeView.init();

            // Registering here, rather than in onCreateView, means events are only delivered once
            // the views above are assigned.
            registerEventBus();
        }
    }

    /**
     * 刷新首页
     */
    public void refreshHome() {
        // homeView stays null until initViews has run, so a refresh requested earlier is ignored.
        if (homeView != null) {
            homeView.refresh();   //刷新
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // appBarLayout is null until initViews has run, so this only takes effect once the views
        // exist.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
        if (homeView != null) {
            homeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts expandRunnable on the root view's queue 200 ms after pausing. The bar is then
        // re-expanded while the screen is hidden, and every EventBus subscriber is told to reset.
        rootView.postDelayed(expandRunnable, 200L);
        if (homeView != null) {
            homeView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * The expand is done here and also in onEventMainThread, so the bar opens even if the posted
     * event is not delivered to this fragment.
     */
    private Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            EventBus.getDefault().post(new AppBarResetEvent());
        }
    };

    /**
     * 收到重置事件时展开 appBarLayout
     */
    public void onEventMainThread(AppBarResetEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name, which
        // is required because it changes a view.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    private void registerEventBus() {
        // greenrobot EventBus throws when the same subscriber registers twice, so the isRegistered
        // check keeps a repeated initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
