/*
 * Settings page that binds its controls in onStart, asks the presenter for the bound phone on
 * every resume, and routes clicks to navigation or logout. The presenter calls back into
 * showBindPhone and onLogout through UserSettingCallback, so this view both starts its requests
 * and receives their results. onLogout clears the messaging and user sessions locally, closes the
 * hosting activity and opens the login screen.
 */
package com.syvirio.yuemao.business.user.setting.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.setting.entity.CheckBindPhoneResultModel;
import com.syvirio.yuemao.business.user.setting.presenter.UserSettingPresenter;
import com.syvirio.yuemao.business.user.setting.presenter.UserSettingPresenterImpl;
import com.syvirio.yuemao.business.user.setting.ui.callback.UserSettingCallback;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.PackageUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;

/**
 * 设置界面
 */

public class UserSettingView extends IngKeeBaseView implements View.OnClickListener, UserSettingCallback {

    /**
     * 返回
     */
    private ImageButton backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 绑定手机号
     */
    private View bindPhoneLayout;
    /**
     * 手机号显示
     */
    private TextView bindPhoneText;
    /**
     * 退出登录
     */
    private View logoutLayout;
    /**
     * 版本号
     */
    private TextView versionView;
    /**
     * 关于我们
     */
    private View aboutUsLayout;

    /**
     * Created during field initialization with this view as its callback, so it exists before
     * onStart runs and lives as long as the view.
     */
    UserSettingPresenter presenter = new UserSettingPresenterImpl(this);//presenter

    public UserSettingView(Context context) {
        super(context);
    }

    public UserSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化界面
     */
    @Override
    public void onStart() {
        super.onStart();
        // The layout must be set before the lookups below, because they all search it.
        setContentView(R.layout.user_settings);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(ResourceUtils.getString(R.string.mine_setting));

        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(VISIBLE);

        logoutLayout = findViewById(R.id.lay_logout);
        logoutLayout.setOnClickListener(this);

        versionView = (TextView) findViewById(R.id.txt_version);
        // The version label is the localized prefix followed directly by the app's version name,
        // with no separator added.
        versionView.setText(ResourceUtils.getString(R.string.usersetting_versioninfor) + PackageUtils.getVersionName(getContext()));

        aboutUsLayout = findViewById(R.id.lay_aboutus);
        aboutUsLayout.setOnClickListener(this);

        bindPhoneLayout = findViewById(R.id.lay_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        bindPhoneText = (TextView) findViewById(R.id.txt_bind_phone);
    }

    /**
     * 检查绑定了哪个手机号
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        // Runs on every resume, not only the first, so a number bound on the bind-phone page shows
        // up when the user returns.
        presenter.checkBindPhone();
    }

    /**
     * 响应按钮点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host context is cast to IngKeeBaseActivity, so this case only works when the
            // view sits inside such an activity.
            case R.id.back: {
                ((IngKeeBaseActivity) getContext()).finish();
                break;
            }
            case R.id.lay_bind_phone: {
                Router.openBindPhone(getContext());
                break;
            }
            case R.id.lay_aboutus: {
                Router.openAboutUs(getContext());
                break;
            }
            case R.id.lay_logout: {
                // Logout goes to the server first; local cleanup waits until the presenter calls
                // onLogout.
                presenter.logout();
                break;
            }
        }
    }

    /**
     * 服务器注销之后退出本地登录
     */
    @Override
    public void onLogout() {
        // Both the IM session and the user session are cleared before the activity is closed.
        com.syvirio.yuemao.business.message.model.IMManager.getInstance().logout();
        UserManager.ins().logout();

        ((Activity) getContext()).finish();
        // getContext() still returns the finishing activity, and that activity is used to start
        // the login screen.
        Router.openLogin(getContext());
    }

    /**
     * 设置绑定的手机号显示
     * @param resultModel
     */
    @Override
    public void showBindPhone(CheckBindPhoneResultModel resultModel) {
        // Only a bound, non-empty number replaces the text; in every other case the text from the
        // layout stays as it was.
        if (resultModel != null && resultModel.is_phone_bind && !StringUtil.isEmpty(resultModel.phone)) {
            bindPhoneText.setText(resultModel.phone);
        }
    }
}
