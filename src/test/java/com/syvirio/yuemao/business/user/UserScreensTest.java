/*
 * Robolectric tests that log in user 1, open a screen from the My tab with openFromMyTab, given
 * the row id to tap and the activity class expected, and check that activity for its key view ids.
 * The profile edit screen is reached one step further, through the rbtn of the user's home page.
 */
package com.syvirio.yuemao.business.user;

import static com.syvirio.yuemao.ScreenTestSupport.assertShown;
import static com.syvirio.yuemao.ScreenTestSupport.login;
import static com.syvirio.yuemao.ScreenTestSupport.openFromMyTab;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.ui.activity.UserInfoEditActivity;
import com.syvirio.yuemao.business.user.home.ui.activity.UserHomeActivity;
import com.syvirio.yuemao.business.user.setting.ui.activity.UserSettingActivity;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillOrderListActivity;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that the My tab opens: the user's home, profile edit, settings, skills and orders. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Test
    public void userHome() {
        login(1);
        assertShown(openFromMyTab(R.id.lay_userinfo, UserHomeActivity.class), R.id.userhome_title_bar, R.id.rbtn);
    }

    @Test
    public void profileEdit() {
        login(1);
        // The edit screen opens from the home page's rbtn, the same path UserBackendJobsTest
        // follows.
        tap(openFromMyTab(R.id.lay_userinfo, UserHomeActivity.class), R.id.rbtn);
        assertShown(opened(UserInfoEditActivity.class), R.id.edit_portrait, R.id.edit_record, R.id.edit_info);
    }

    @Test
    public void settings() {
        login(1);
        assertShown(openFromMyTab(R.id.lay_setting, UserSettingActivity.class), R.id.lay_bind_phone, R.id.lay_aboutus, R.id.lay_logout);
    }

    @Test
    public void skillSettings() {
        login(1);
        assertShown(openFromMyTab(R.id.lay_set_skill, SkillSettingActivity.class), R.id.title, R.id.container);
    }

    @Test
    public void orderList() {
        login(1);
        assertShown(openFromMyTab(R.id.lay_receive_order_list, SkillOrderListActivity.class), R.id.pull_refresh, R.id.recyclerView);
    }
}
