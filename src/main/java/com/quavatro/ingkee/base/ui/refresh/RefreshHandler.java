/*
 * Pull-to-refresh callback base that allows a refresh by the library's default pull-down check and
 * funnels the start of a refresh into overridable hooks.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新回调。onRefreshBegin、onRefresh与onPullRefresh是同一回调的三个名字，
 * 子类重写其中一个即可。
 */
public abstract class RefreshHandler implements PtrHandler {

    /**
     * Both arguments are ignored; the handler keeps no state.
     */
    public RefreshHandler(Context context, InkePullToRefresh pullToRefresh) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Chain order is onRefreshBegin, onRefresh, onPullRefresh, so overriding an earlier one
        // skips the later ones.
        onRefresh(frame);
    }

    public void onRefresh(PtrFrameLayout frame) {
        onPullRefresh(frame);
    }

    public void onPullRefresh(PtrFrameLayout frame) {
    }
}
