/*
 * Shows the skill order list page inside a single-page swipe-back activity, wrapping the intent's
 * extras in a BaseViewParam and passing them to SkillOrderListView through openView. initView
 * opens the page for the launching intent. onNewIntent opens it again with any later intent
 * delivered to the running activity. canGotoLogin returns false.
 */
package com.syvirio.yuemao.business.user.skill.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.business.user.skill.ui.view.SkillOrderListView;
import com.syvirio.yuemao.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

/**
 * 技能订单列表Activity
 */
public class SkillOrderListActivity extends OnePageSwipebackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        openView(intent);
    }

    @Override
    protected void initView() {
        openView(getIntent());
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    private void openView(Intent intent) {
        // getExtras returns null when the intent carries no extras, and that null is passed into
        // the param unchanged.
        Bundle extras = intent.getExtras();

        BaseViewParam baseViewParam = new BaseViewParam();
        baseViewParam.extras = extras;
        showPage(SkillOrderListView.class, baseViewParam);
    }
}
