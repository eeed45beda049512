/*
 * Shows the skill settings page by passing the launching intent's extras to SkillSettingView
 * inside a BaseViewParam. Unlike the order list activity, it does not override onNewIntent, so the
 * page is built only from the intent returned by getIntent when initView runs.
 */
package com.syvirio.yuemao.business.user.skill.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.business.user.skill.ui.view.SkillSettingView;
import com.syvirio.yuemao.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

/**
 * 技能设置Activity
 */
public class SkillSettingActivity extends OnePageSwipebackActivity {

    @Override
    protected void initView() {
        openView(getIntent());
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    private void openView(Intent intent) {
        Bundle extras = intent.getExtras();

        BaseViewParam baseViewParam = new BaseViewParam();
        baseViewParam.extras = extras;
        showPage(SkillSettingView.class, baseViewParam);
    }
}
