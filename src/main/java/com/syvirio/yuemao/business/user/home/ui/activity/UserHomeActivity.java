/*
 * Shows UserHomeView as the only page of a swipe-back activity, passing the launching Intent's
 * extras as the page parameters. The page is shown once from initView and again from onNewIntent,
 * so a reused instance displays the newly delivered extras.
 */
package com.syvirio.yuemao.business.user.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.business.user.home.ui.view.UserHomeView;
import com.syvirio.yuemao.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

public class UserHomeActivity extends OnePageSwipebackActivity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The argument is used rather than getIntent(), which would still hold the extras from the
        // first launch.
        openUserHome(intent);
    }

    @Override
    protected void initView() {
        openUserHome(getIntent());
    }

    private void openUserHome(Intent intent) {
        Bundle bundle = intent.getExtras();
        BaseViewParam param = new BaseViewParam();
        // If the intent has no extras, a null bundle is passed on unchanged.
        param.extras = bundle;
        showPage(UserHomeView.class, param);
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }
}
