/*
 * Shows the signed-in user's account page: profile header, wallet block, order and skill entries,
 * and optional rows that appear only when the service configuration supplies their URL. onStart
 * must run before markRefreshed, because it inflates the layout, creates the AccountPresenter with
 * this view as its MineResultListener and looks up every view. markRefreshed paints the cached
 * user info and starts loadMineInfo. onMineResult then repaints the header and wallet, writes the
 * profile back to UserManager and sets the KA entry from the server flag. Taps are sent to Router
 * screens by view id.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.presenter.AccountPresenter;
import com.syvirio.yuemao.business.user.account.entity.AccountModel;
import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.model.AuthNameModel;
import com.syvirio.yuemao.business.user.account.ui.contract.MineResultListener;
import com.syvirio.yuemao.business.user.account.util.UserDisplayUtil;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;

/**
 * 帐号信息界面
 */

public class MineView extends IngKeeBaseView implements View.OnClickListener, MineResultListener {
    /**
     * Created in onStart and released in onDestroy; null before onStart.
     */
    AccountPresenter presenter;

    TextView titleView;
    ImageButton backButton;
    SimpleDraweeView portraitView;
    TextView nickView;
    TextView genderView;
    TextView userIdView;
    TextView editHomePageView; // 编辑主页

    // ka相关
    View kaLayout;
    TextView withdrawView;
    TextView moneyView;

    View totalIncomeLayout;
    TextView totalIncomeView;

    View totalOrderLayout;
    TextView totalOrderView;

    View receiveOrderLayout; // 接单记录
    View setSkillLayout;
    View sendOrderLayout; // 下单记录
    View kaJoinLayout; // KA申请入口

    /**
     * group2Layout and group3Layout hide whole sections when none of their rows has a configured
     * URL.
     */
    View group2Layout;
    View levelLayout;
    View inviteLayout;
    ImageView arrowView;
    View settingLayout; // 设置

    View group3Layout;
    View nameAuthLayout;
    View verifiedNameLayout;
    View helpLayout; // 帮助中心
    View userInfoLayout;

    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The layout must be set before initViews, whose findViewById calls need the inflated
        // views.
        setContentView(R.layout.main_mine_layout);
        // Passing this view makes it the presenter's MineResultListener.
        presenter = new AccountPresenter(this);

        initViews();
    }

    private void initViews() {
        // title
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(ResourceUtils.getString(R.string.main_tab_me));
        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setVisibility(GONE);

        // ICON
        portraitView = (SimpleDraweeView) findViewById(R.id.user_portrait);
        // 昵称
        nickView = (TextView) this.findViewById(R.id.txt_nick);
        // 性别和年龄
        genderView = (TextView) this.findViewById(R.id.txt_gender);
        // 用户id
        userIdView = (TextView) this.findViewById(R.id.txt_userid);
        // 编辑主页
        editHomePageView = (TextView) this.findViewById(R.id.txt_to_edit_home_page);
        editHomePageView.setOnClickListener(this);
        arrowView = (ImageView) this.findViewById(R.id.arrow_to_edit);
        arrowView.setOnClickListener(this);

        // 钱包总收入
        kaLayout = this.findViewById(R.id.lay_ka);
        withdrawView = (TextView) this.findViewById(R.id.txt_tixian);
        withdrawView.setOnClickListener(this);
        // 可提现金额
        moneyView = (TextView) this.findViewById(R.id.txt_money);

        totalIncomeLayout = this.findViewById(R.id.lay_total_income);
        totalIncomeLayout.setOnClickListener(this);
        // 总收到款
        totalIncomeView = (TextView) this.findViewById(R.id.txt_total_income);

        totalOrderLayout = this.findViewById(R.id.lay_total_order);
        totalOrderLayout.setOnClickListener(this);
        // 总接单数量
        totalOrderView = (TextView) this.findViewById(R.id.txt_total_order);

        // 全部接单列表
        receiveOrderLayout = this.findViewById(R.id.lay_receive_order_list);
        receiveOrderLayout.setOnClickListener(this);
        // 我的技能设置
        setSkillLayout = this.findViewById(R.id.lay_set_skill);
        setSkillLayout.setOnClickListener(this);

        // 下单列表
        sendOrderLayout = this.findViewById(R.id.lay_send_order_list);
        sendOrderLayout.setOnClickListener(this);


        settingLayout = this.findViewById(R.id.lay_setting);
        settingLayout.setOnClickListener(this);
        userInfoLayout = this.findViewById(R.id.lay_userinfo);
        userInfoLayout.setOnClickListener(this);

        initKaJoinEntry();
        initGroup2();
        initGroup3();
        initHelpEntry();
    }

    /**
     * KA申请入口
     */
    private void initKaJoinEntry() {
        kaJoinLayout = this.findViewById(R.id.lay_ka_join);
        // The row is shown and clickable only when this URL is configured; onMineResult may later
        // change its visibility from the server flag.
        String kaURL = ServiceInfoManager.getInstance().getUrl("SHAN_SKILL_KA_ENTER_URL");
        if (StringUtil.isEmpty(kaURL)) {
            kaJoinLayout.setVisibility(GONE);
        } else {
            kaJoinLayout.setVisibility(VISIBLE);
            kaJoinLayout.setOnClickListener(this);
        }
    }

    /**
     * 初始化Group2
     */
    private void initGroup2() {
        group2Layout = this.findViewById(R.id.lay_group2);
        String level = ServiceInfoManager.getInstance().getUrl("SHAN_USER_MY_LEVEL_URL");
        String invite = ServiceInfoManager.getInstance().getUrl("SHAN_INVITE_FRIEND_URL");
        // The section is hidden only if both URLs are empty; with a level URL but no invite URL,
        // the section and the level row show and the invite row is gone.
        if (StringUtil.isEmpty(level) && StringUtil.isEmpty(invite)) {
            group2Layout.setVisibility(GONE);
        } else {
            // Row views are looked up only in this branch, so levelLayout and inviteLayout stay
            // null while the section is hidden.
            group2Layout.setVisibility(VISIBLE);
            // 我的等级
            levelLayout = this.findViewById(R.id.lay_level);
            if (StringUtil.isEmpty(level)) {
                levelLayout.setVisibility(GONE);
            } else {
                levelLayout.setVisibility(VISIBLE);
                levelLayout.setOnClickListener(this);
            }
            // 推荐好友获取流水
            inviteLayout = this.findViewById(R.id.lay_invite_friends);
            if (StringUtil.isEmpty(invite)) {
                inviteLayout.setVisibility(GONE);
            } else {
                inviteLayout.setVisibility(VISIBLE);
                inviteLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * 初始化Group3
     */
    private void initGroup3() {
        group3Layout = this.findViewById(R.id.lay_group3);
        String nameAuth = ServiceInfoManager.getInstance().getUrl("SHAN_USER_NAME_AUTH_URL");
        String jobAuth = ServiceInfoManager.getInstance().getUrl("SHAN_USER_JOB_AUTH_URL");
        // Same rule as group 2: the section is hidden only when both the name and job auth URLs
        // are empty, otherwise each row follows its own URL, and the row fields stay null while
        // the section is hidden.
        if (StringUtil.isEmpty(nameAuth) && StringUtil.isEmpty(jobAuth)) {
            group3Layout.setVisibility(GONE);
        } else {
            group3Layout.setVisibility(VISIBLE);
            // 实名认证
            nameAuthLayout = this.findViewById(R.id.lay_name_auth);
            if (StringUtil.isEmpty(nameAuth)) {
                nameAuthLayout.setVisibility(GONE);
            } else {
                nameAuthLayout.setVisibility(VISIBLE);
                nameAuthLayout.setOnClickListener(this);
            }
            // 职业认证
            verifiedNameLayout = this.findViewById(R.id.lay_verified_name);
            if (StringUtil.isEmpty(jobAuth)) {
                verifiedNameLayout.setVisibility(GONE);
            } else {
                verifiedNameLayout.setVisibility(VISIBLE);
                verifiedNameLayout.setOnClickListener(this);
            }
        }
    }

    private void initHelpEntry() {
        helpLayout = this.findViewById(R.id.lay_help);
        String helpURL = ServiceInfoManager.getInstance().getUrl("SHAN_SET_HELP_URL");
        // The help row works like the KA entry: it is visible and clickable only with a configured
        // URL.
        if (StringUtil.isEmpty(helpURL)) {
            helpLayout.setVisibility(GONE);
        } else {
            helpLayout.setVisibility(VISIBLE);
            helpLayout.setOnClickListener(this);
        }
    }

    private void setData(UserModel model) {
        // A null model leaves the header showing whatever it had.
        if (model != null) {
            nickView.setText(model.nick);
            UserDisplayUtil.bindGenderBadge(getContext(), genderView, model.gender, model.age);
            userIdView.setText(ResourceUtils.getString(R.string.shanshan_id_format_space, model.uid));

            // The portrait is loaded at 64 by 64 dp.
            BannerLoader.loadBannerPicDp(model.portrait, portraitView, 0, 64, 64);
        }
    }

    private void setAccountInfo(AccountModel model) {
        // No account object hides the whole wallet block; otherwise the balance goes into the
        // money format string, total income is formatted, and the order count is shown through
        // string concatenation.
        if (model == null) {
            kaLayout.setVisibility(GONE);
        } else {
            kaLayout.setVisibility(VISIBLE);

            moneyView.setText(ResourceUtils.getString(R.string.mine_money_format, AppUtil.formatPrice(model.balance)));
            totalIncomeView.setText(AppUtil.formatPrice(model.total_money));
            totalOrderView.setText(model.total_orders + "");
        }
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();

        // pending is inherited and is set on every refresh, before any network or login check.
        pending = true;

        // Without a network the toast shows but the refresh goes on, so cached info is still
        // painted and the request is still made.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            ToastUtil.show(ResourceUtils.getString(R.string.network_no_avaliable));
        }

        // Logged-out users get no header or wallet update.
        if (UserManager.ins().isLogin()) {
            setData(UserManager.ins().getUserInfo());
            loadAccountInfo();
        }
    }

    private void loadAccountInfo() {
        // Nothing comes back to this method; this view exposes onMineResult, and it is the
        // listener the AccountPresenter was built with.
        presenter.getModel().loadMineInfo();
    }

    @Override
    public void onMineResult(boolean success, MineResultModel data) {
        // A failure, a null result or a missing profile changes nothing, so the header keeps the
        // cached info painted by markRefreshed.
        if (success && data != null && data.profile != null) {
            setData(data.profile);

            setAccountInfo(data.user_account);

            // Stored back into UserManager so the next markRefreshed paints this newer profile
            // before its own request returns.
            UserManager.ins().updateUserInfo(data.profile);

            // Overrides the visibility initKaJoinEntry set from the configured URL: a flag of 1
            // shows the KA entry, and any other value hides it.
            kaJoinLayout.setVisibility(data.ka_is_open == 1 ? VISIBLE : GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onStart.
        presenter.release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Three header targets open the same user home screen for the logged-in user.
            case R.id.lay_userinfo:
            case R.id.txt_to_edit_home_page:
            case R.id.arrow_to_edit:
                Router.openUserHome(getContext(), UserManager.ins().getUserInfo());
                break;
            case R.id.txt_tixian:
                Router.openWithdraw(getContext());
                break;
            case R.id.lay_receive_order_list:
                // The receive-order and send-order rows share openSkillOrders, passing 1 and 0
                // respectively.
                Router.openSkillOrders(getContext(), 1);
                break;
            case R.id.lay_set_skill:
                Router.openSkillSetting(getContext());
                break;
            case R.id.lay_send_order_list:
                Router.openSkillOrders(getContext(), 0);
                break;
            case R.id.lay_ka_join:
                Router.openSkillKaJoin(getContext());
                break;
            case R.id.lay_level:
                Router.openMyLevel(getContext());
                break;
            case R.id.lay_invite_friends:
                Router.openInviteFriends(getContext());
                break;
            case R.id.lay_name_auth:
                // Uses the application context and the "mine" tag rather than this view's context.
                AuthNameModel.openNameAuth(InKeApplication.getInstance().getApplicationContext(), "mine");
                break;
            case R.id.lay_verified_name:
                Router.openVerifiedName(getContext());
                break;
            case R.id.lay_setting:
                Router.openUserSetting(getContext());
                break;
            case R.id.lay_help:
                Router.openHelp(getContext());
                break;
            default:
                break;
        }
    }
}
