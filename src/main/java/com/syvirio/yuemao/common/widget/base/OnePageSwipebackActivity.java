/*
 * Base screen that a user can close by swiping from the edge, holding a single view in a container
 * layout. onCreate sets the container layout, sizes and turns on edge tracking, and registers this
 * class as the swipe listener. It then calls the subclass's initView, which usually calls
 * showPage, and sets the window background and the slide-in transition. finish plays the slide-out
 * transition, and the empty swipe callbacks are hooks for subclasses to override.
 */
package com.syvirio.yuemao.common.widget.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.ViewGroup;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.swipelayout.SwipeBackLayout;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

public abstract class OnePageSwipebackActivity extends SwipeBackActivity implements SwipeBackLayout.SwipeListener {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        // The layout only exists once super.onCreate has run the helper's setup, so this must
        // follow it.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(this);
        int width = AppUtil.getSwipeEdgeSize(this);
        Logger.log("EdgeSize:"+width);
        swipeBackLayout.setEdgeSize(width);
        initView();
        // This runs after initView, so a subclass's getBackgroundColorRes override can depend
        // on state that initView set up.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(getBackgroundColorRes())));
        slideInAnimation();
    }
    
    protected int getBackgroundColorRes() {
        return R.color.inke_color_29;
    }

     @Override
     protected void onResume() {
         super.onResume();
         // Tracking is set again on every resume, which undoes any change made while the screen
         // was paused.
         swipeBackLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void slideInAnimation() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    protected void slideOutAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition has to be overridden right after super.finish, or the default exit
        // animation plays instead.
        slideOutAnimation();
    }

    @Override
    public void onScroll(int edgeFlag, float scrollPercent) {
    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    @Override
    public void onScrollFinished() {
    }

    protected abstract void initView();

    protected ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.container);
    }

    protected void showPage(Class<?> viewClass, BaseViewParam viewParam) {
        if (viewClass == null) {
            return;
        }
        IngKeeBaseView view = AppUtil.createView(this, viewClass, viewParam);
        // currentView is set before the null check, so a failed creation leaves it null rather
        // than pointing at the old view.
        currentView = view;
        if (view == null) {
            return;
        }
        this.getContainer().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.markRefreshed();
        view.onLoadData();
    }
}
