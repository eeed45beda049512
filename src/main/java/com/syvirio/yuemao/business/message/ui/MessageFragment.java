/*
 * Hosts the message tab: it inflates a layout holding an app bar and a frame, then, once the
 * activity exists, builds a MessageView through AppUtil.createView with an empty extras bundle,
 * fills the frame with it and calls its onShow. Resume, pause and view destruction are forwarded
 * to that view. The fragment keeps its app bar expanded, directly on resume and 200 ms after pause
 * through expandRunnable, which also broadcasts an ExpandAppBarEvent. It listens for that event on
 * EventBus from initView until onDestroy.
 */
package com.syvirio.yuemao.business.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseFragment;
import com.quavatro.ingkee.common.event.ExpandAppBarEvent;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

import de.greenrobot.event.EventBus;

public class MessageFragment extends IngKeeBaseFragment {
    private FrameLayout container;
    private AppBarLayout appBarLayout;

    private MessageView messageView;
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_message_fragment, container, false);
        return rootView;
    }

    private void initView() {
        // If getView() is null, no MessageView is created and no EventBus registration happens, so
        // scrollToTop and the lifecycle forwards fall through their null checks.
        rootView = getView();
        if (rootView != null) {
            container = (FrameLayout) rootView.findViewById(R.id.container);
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);

            BaseViewParam param = new BaseViewParam();
            param.extras = new Bundle();
            messageView = (MessageView) AppUtil.createView(getContext(), MessageView.class, param);
            container.addView(messageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            messageView.onShow();

            registerEventBus();
        }
    }

    public void scrollToTop() {
        if (messageView != null) {
            messageView.scrollToTopAndRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

        if (messageView != null) {
            messageView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting on rootView runs expandRunnable on the main thread 200 ms later, after the
        // fragment has already left the resumed state.
        rootView.postDelayed(expandRunnable, 200);

        if (messageView != null) {
            messageView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The MessageView is torn down with the view hierarchy, while EventBus unregistration
        // waits until the fragment itself is destroyed.
        super.onDestroyView();
        if (messageView != null) {
            messageView.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    // Expands the app bar and asks other listeners to do the same.
    private Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            EventBus.getDefault().post(new ExpandAppBarEvent());
        }
    };

    /**
     * EventBus delivers this on the main thread, and it also receives the event that
     * expandRunnable posts from this same fragment.
     */
    public void onEventMainThread(ExpandAppBarEvent event) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    private void registerEventBus() {
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a second initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
