/*
 * onStart builds the page. It wires each TabButton to onClick, adds all three fragments hidden in
 * one transaction, shows the home tab, creates the login-expiry presenter and registers for
 * EventBus events, which onDestroy unregisters. tabButtons and fragments are parallel arrays
 * indexed by TAB_HOME, TAB_MESSAGE and TAB_MY, and currentTab records which fragment is showing.
 * Clicking the tab already shown refreshes it instead of switching.
 */
package com.syvirio.yuemao.business.main.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.entity.GotoHallEvent;
import com.syvirio.yuemao.business.main.presenter.LoginExpirePresenter;
import com.syvirio.yuemao.business.main.ui.HomeFragment;
import com.syvirio.yuemao.business.main.ui.contract.EmptyMarker;
import com.syvirio.yuemao.business.message.event.ChatMessageUnreadRefreshEvent;
import com.syvirio.yuemao.business.message.ui.MessageFragment;
import com.syvirio.yuemao.business.user.account.ui.view.MyFragment;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.mechanism.user.UserManager;

import de.greenrobot.event.EventBus;

/**
 * 主页面: 首页、消息、我的三个tab
 */
public class MainView extends IngKeeBaseView implements View.OnClickListener, EmptyMarker {
    private static final int TAB_HOME = 0;
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_MY = 2;

    private TabButton[] tabButtons;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first switchTab has nothing to hide.
     */
    private int currentTab = -1;

    private LoginExpirePresenter loginExpirePresenter;

    public MainView(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        setContentView(R.layout.main_view);

        tabButtons = new TabButton[]{(TabButton) findViewById(R.id.main_tab_home),
                (TabButton) findViewById(R.id.main_tab_message), (TabButton) findViewById(R.id.main_tab_my)};
        for (TabButton tabButton : tabButtons) {
            tabButton.setOnClickListener(this);
        }

        // 三个tab一起加入, 消息tab在后台也能刷新未读数
        fragments = new Fragment[]{HomeFragment.newInstance(), new MessageFragment(), new MyFragment()};
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // Every fragment is added and hidden in the same transaction, so none is visible until
            // switchTab picks one.
            transaction.add(R.id.main_tab_content, fragment).hide(fragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state; these changes can then be lost on restore.
        transaction.commitAllowingStateLoss();
        switchTab(TAB_HOME);

        loginExpirePresenter = new LoginExpirePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 主页面已注册登录失效事件后再检查
        if (UserManager.ins().isLogin()) {
            // loginExpirePresenter is created in onStart, and AppUtil.createView runs onStart
            // before it returns the view, so the presenter exists by the time the view is
            // attached.
            loginExpirePresenter.checkLoginExpiry();
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference. For example, tapping the message button while home
        // shows gives i = 1 against currentTab 0, so switchTab(1) runs.
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] == v) {
                if (i == currentTab) {
                    refreshTab(i);
                } else {
                    switchTab(i);
                }
            }
        }
    }

    private void switchTab(int tab) {
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, while currentTab is still -1.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        transaction.show(fragments[tab]).commitAllowingStateLoss();
        for (int i = 0; i < tabButtons.length; i++) {
            // Only the chosen button ends up selected; every other one is deselected.
            tabButtons[i].setSelected(i == tab);
        }
        // Updated last, so the next switch hides this fragment.
        currentTab = tab;
    }

    /**
     * 再次点击当前tab时刷新
     */
    private void refreshTab(int tab) {
        // Fragments are cast by index, so the order of the fragments array must match the TAB
        // constants.
        if (tab == TAB_HOME) {
            ((HomeFragment) fragments[tab]).refreshHome();
        } else if (tab == TAB_MESSAGE) {
            ((MessageFragment) fragments[tab]).scrollToTop();
        } else {
            ((MyFragment) fragments[tab]).refresh();
        }
    }

    public void onEventMainThread(GotoHallEvent event) {
        // Switches only when home is not already showing, so no empty transaction is made.
        if (currentTab != TAB_HOME) {
            switchTab(TAB_HOME);
        }
    }

    public void onEventMainThread(ChatMessageUnreadRefreshEvent event) {
        // Passes the count and whether it is above zero; for example, unread 3 gives true and 3,
        // and unread 0 gives false.
        tabButtons[TAB_MESSAGE].updateBadge(event.unread > 0, event.unread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onStart; without it, EventBus keeps a reference to this
        // view after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
