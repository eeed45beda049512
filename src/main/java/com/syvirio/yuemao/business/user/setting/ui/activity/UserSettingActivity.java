/*
 * Hosts the settings screen as a single swipe-back page. initView shows UserSettingView with no
 * arguments, and onCreate only defers to the base class.
 */
package com.syvirio.yuemao.business.user.setting.ui.activity;

import android.os.Bundle;

import com.syvirio.yuemao.business.user.setting.ui.view.UserSettingView;
import com.syvirio.yuemao.common.widget.base.OnePageSwipebackActivity;

/**
 * 设置界面
 */

public class UserSettingActivity extends OnePageSwipebackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        showPage(UserSettingView.class, null);
    }
}
