/*
 * Robolectric tests of the main shell: each test logs in or logs out through ScreenTestSupport,
 * launches MainActivity, switches tabs by tapping their buttons and checks the view ids of the
 * screen that results. The private tab helper finds the fragment of a given class in the
 * activity's support FragmentManager and hands back its view, so the checks run against that
 * fragment's own layout. Two tests go past layout: one binds a single home row to every user in
 * turn, and one detaches and reattaches the tabs so their views are built again.
 */
package com.syvirio.yuemao.business.main.ui;

import static com.syvirio.yuemao.ScreenTestSupport.assertShown;
import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.login;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static com.syvirio.yuemao.backend.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.entity.UserDetailModel;
import com.syvirio.yuemao.business.login.ui.LoggedEditUserInfoActivity;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.business.message.ui.MessageFragment;
import com.syvirio.yuemao.business.user.account.ui.view.MyFragment;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's screens: the main shell's tabs, login and the first-login profile. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void homeTab() {
        login(1);
        assertShown(tab(launch(), HomeFragment.class), R.id.pull_refresh, R.id.recyclerView);
    }

    @Test
    public void homeRowReusedDownTheList() throws Exception {
        login(1);
        RecyclerView list = (RecyclerView) tab(launch(), HomeFragment.class).findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The adapter fills from the backend after launch, so the test waits for more than two
        // items: the banner at position 0 and at least two user rows, enough for one row to be
        // bound to a second user.
        await(() -> adapter.getItemCount() > 2);
        // one row bound to each user in turn, as the list reuses its rows (the banner is first)
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        for (int position = 1; position < adapter.getItemCount(); position++) {
            adapter.onBindViewHolder(row, position);
            UserDetailModel user = (UserDetailModel) row.itemView.getTag();
            TextView second = (TextView) row.itemView.findViewById(R.id.txt_service2);
            // A second service label left visible by an earlier user with two services fails here
            // for a user with one, because the label's visibility must follow the bound user's own
            // count.
            assertEquals(user.services.size() > 1, second.getVisibility() == View.VISIBLE);
            if (user.services.size() > 1) {
                assertEquals(user.services.get(1).skill_name, second.getText().toString());
            }
        }
    }

    @Test
    public void tabsBuildTheirViewsAgain() {
        login(1);
        MainActivity main = launch();
        tap(main, R.id.main_tab_message);
        // The message tab's first child is kept before the detach, so that once the views are
        // rebuilt the old one can be checked for an EventBus registration left behind.
        View messages = ((ViewGroup) tab(main, MessageFragment.class).findViewById(R.id.container)).getChildAt(0);
        FragmentManager manager = main.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof HomeFragment || fragment instanceof MessageFragment) {
                // commitNow runs each transaction at once, so the view is gone before the attach
                // builds a new one.
                manager.beginTransaction().detach(fragment).commitNow();
                manager.beginTransaction().attach(fragment).commitNow();
            }
        }
        assertFalse(EventBus.getDefault().isRegistered(messages));
        assertShown(tab(main, MessageFragment.class), R.id.pull_refresh, R.id.list);
    }

    @Test
    public void messageTab() {
        login(1);
        MainActivity main = launch();
        tap(main, R.id.main_tab_message);
        assertShown(tab(main, MessageFragment.class), R.id.pull_refresh, R.id.list);
    }

    @Test
    public void myTab() {
        login(1);
        MainActivity main = launch();
        tap(main, R.id.main_tab_my);
        assertShown(tab(main, MyFragment.class), R.id.lay_userinfo, R.id.lay_send_order_list, R.id.lay_setting);
    }

    @Test
    public void loginScreen() {
        UserManager.ins().logout();
        launch();
        assertShown(opened(LoginActivity.class), R.id.edit_phone_login_phonenum, R.id.btn_phone_login);
    }

    @Test
    public void firstLoginProfile() {
        UserManager.ins().logout();
        launch();
        LoginActivity loginActivity = opened(LoginActivity.class);
        // the phone login's reply logs the new user in and hands on the profile
        Router.openEditUserInfo(loginActivity, login(1));
        assertShown(opened(LoggedEditUserInfoActivity.class), R.id.user_portrait, R.id.edit_nick, R.id.btn_commit);
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // A fragment of the right class that is present but hidden fails here, so a tab
                // that was never switched to cannot pass.
                assertTrue(fragment.isVisible());
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }
}
