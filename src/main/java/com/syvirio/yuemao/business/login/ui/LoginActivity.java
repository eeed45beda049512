/*
 * Runs third-party sign-in through WeChat, QQ and Weibo. Each provider button first logs out any
 * current session, then starts that provider's authorization. The result arrives as a WxLoginEvent
 * over EventBus for WeChat, through qqListener for QQ, or through a WeiboAuthCallback for Weibo,
 * and is exchanged for an account with LoginCtrl.loginWithThirdParty. Each exchange passes its
 * response to a per-provider Action1, which stores the user and opens profile editing or the main
 * screen. It then switches to the main thread and dismisses the loading dialog. QQ and Weibo
 * results reach the SDKs through onActivityResult.
 */
package com.syvirio.yuemao.business.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.entity.WxLoginEvent;
import com.syvirio.yuemao.business.login.model.ApiResponse;
import com.syvirio.yuemao.business.login.model.LoginCtrl;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.util.DateUtil;
import com.syvirio.yuemao.common.widget.InkeEditText;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeLoadingDialog;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.thirdpart.share.JsonAuthCallback;
import com.syvirio.yuemao.mechanism.thirdpart.sinaweibo.WeiboManager;
import com.syvirio.yuemao.mechanism.thirdpart.sinaweibo.WeiboTokenStore;
import com.syvirio.yuemao.mechanism.thirdpart.weixin.WeixinApi;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.task.MainThreadTask;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends IngKeeBaseActivity implements View.OnClickListener {

    /**
     * Static flag other code can read. It is set true in onCreate only when no user is logged in,
     * and cleared in both finish and onDestroy.
     */
    public static boolean loginPageActive = false;

    /**
     * Taken from this activity's layout. It is used only for its window token when onTouchEvent
     * hides the soft keyboard, and it stays null if onCreate finished early.
     */
    InkeEditText phoneInput;

    /**
     * Only the QQ button sets this to true, and every click resets it first. onActivityResult
     * reads it to decide whether to forward results to the Tencent SDK.
     */
    private boolean isQqLogin = false;

    /**
     * Created in onCreate. QqAuthCallback stores the returned access token and openid on it.
     */
    private Tencent tencent;

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so null means no dialog
     * is being tracked.
     */
    private InkeLoadingDialog loadingDialog;

    /**
     * Counts back presses inside the 1.5-second window described in onBackPressed.
     */
    private int backPressCount = 0;

    // 微信登录
    private Action1<ApiResponse<LoginResultModel>> wxLoginAction = new Action1<ApiResponse<LoginResultModel>>() {

        @Override
        public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            handleResponse(loginResultModelApiResponse);
        }

        // A null response is ignored. Code 0 with data records the login type and stores the user
        // in UserManager. It then opens profile editing on a first login, or the main screen
        // otherwise. Any other code, or code 0 with no data, shows the generic failure toast. In
        // every chain this sits before observeOn, so it runs on whichever thread emits the
        // response.
        public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            if (loginResultModelApiResponse != null) {
                LoginResultModel model = loginResultModelApiResponse.getData();
                if (loginResultModelApiResponse.getCode() == 0) {
                    if (model == null) {
                        showLoginError(loginResultModelApiResponse.getCode());
                    } else {
                        LoginCtrl.recordLoginType("login_type_wx");

                        UserManager.ins().login(model);
                        // A first login goes to profile editing with model.profile. Both branches
                        // end by finishing this activity.
                        if (model.first_login) {
                            openProfileAndFinish(model.profile);
                        } else {
                            onLoginSuccess(model);
                        }
                    }
                } else {
                    showLoginError(loginResultModelApiResponse.getCode());
                }
            }
        }
    };

    /**
     * Same handling as the WeChat action, but it records "login_type_qq". QqAuthCallback attaches
     * it to the QQ exchange.
     */
    private Action1<ApiResponse<LoginResultModel>> qqLoginAction = new Action1<ApiResponse<LoginResultModel>>() {

        @Override
        public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            handleResponse(loginResultModelApiResponse);
        }

        public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            if (loginResultModelApiResponse != null) {
                LoginResultModel model = loginResultModelApiResponse.getData();
                if (loginResultModelApiResponse.getCode() == 0) {
                    if (model == null) {
                        showLoginError(loginResultModelApiResponse.getCode());
                    } else {

                        LoginCtrl.recordLoginType("login_type_qq");
                        UserManager.ins().login(model);
                        if (model.first_login) {
                            openProfileAndFinish(model.profile);
                        } else {
                            onLoginSuccess(model);
                        }
                    }
                } else {
                    showLoginError(loginResultModelApiResponse.getCode());
                }
            }
        }
    };
    /**
     * Same handling again, recording "login_type_sina". WeiboAuthCallback attaches it to the
     * exchange that sends "weibo" as the provider.
     */
    private Action1<ApiResponse<LoginResultModel>> sinaLoginAction = new Action1<ApiResponse<LoginResultModel>>() {

        @Override
        public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            handleResponse(loginResultModelApiResponse);
        }

        public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
            if (loginResultModelApiResponse != null) {
                LoginResultModel model = loginResultModelApiResponse.getData();
                if (loginResultModelApiResponse.getCode() == 0) {
                    if (model == null) {
                        showLoginError(loginResultModelApiResponse.getCode());
                    } else {

                        LoginCtrl.recordLoginType("login_type_sina");

                        UserManager.ins().login(model);
                        if (model.first_login) {
                            openProfileAndFinish(model.profile);
                        } else {
                            onLoginSuccess(model);
                        }
                    }
                } else {
                    showLoginError(loginResultModelApiResponse.getCode());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration happens before the logged-in check, so an activity that finishes at once
        // stays registered until onDestroy unregisters it.
        registerEventBus();
        // An already logged-in user closes the screen immediately. In that case no click
        // listeners, Tencent instance or phone field are set up, and loginPageActive stays false.
        if (UserManager.ins().isLogin()) {
            finish();
        } else {
            loginPageActive = true;

            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

            findViewById(R.id.btn_weixin_first).setOnClickListener(this);
            findViewById(R.id.btn_qq_first).setOnClickListener(this);
            findViewById(R.id.btn_weibo_first).setOnClickListener(this);
            findViewById(R.id.lay_prefix).setOnClickListener(this);

            phoneInput = (InkeEditText) findViewById(R.id.edit_phone_login_phonenum);

            // Enter and exit animations are applied via overridePendingTransition, which acts on
            // the transition started just before it. That is why finish calls playExitAnimation
            // after super.finish().
            playEnterAnimation();
        }
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registerEventBus does nothing when already registered, so calling it from both onCreate
        // and onResume registers only once.
        registerEventBus();
    }

    private void playEnterAnimation() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    private void playExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        // Every way this screen closes, including finishing from the response actions, clears
        // loginPageActive and plays the slide-out.
        super.finish();
        loginPageActive = false;
        playExitAnimation();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s makes the count 1 and shows the exit tip. A second press at 1 s
        // makes it 2 and exits the whole app. If the second press comes at 2 s instead, the count
        // was reset to 0 at 1.5 s, so it becomes 1 again and the tip shows again.
        backPressCount++;
        if (backPressCount <= 1) {
            ToastUtil.show(ResourceUtils.getString(R.string.tip_base_exit), Toast.LENGTH_SHORT);
            mHandler.postDelayed(new MainThreadTask() {
                @Override
                public void execute() {
                    backPressCount = 0;
                }

            }, 1500);
        } else {
            AppUtil.exitApp(InKeApplication.getAppContext());
        }

    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog is dropped whenever the screen pauses.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPageActive = false;
        // Unregistering here matches the registration done in onCreate and onResume.
        unregisterEventBus();
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are forwarded; any other result code is ignored here.
        if (resultCode == RESULT_OK) {
            // QQ results are forwarded only after the QQ button was the last one clicked. The
            // Weibo case below is chosen by request code alone.
            if (isQqLogin) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            }

            switch (requestCode) {
                // Weibo SSO authorization result
                case 32973:
                    // Skipped when WeiboManager holds no ssoHandler.
                    if (WeiboManager.getInstance().ssoHandler != null) {
                        WeiboManager.getInstance().ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * A single listener per activity that holds the activity through a SoftReference. The same
     * object is passed to tencent.login and to Tencent.onActivityResultData.
     */
    private IUiListener qqListener = new QqAuthCallback(this);

    @Override
    public void onClick(View v) {
        // Reset before the switch so that only a QQ click leaves it true.
        isQqLogin = false;
        switch (v.getId()) {
            case R.id.lay_prefix:
                Router.openTermsAgreement(this);
                break;
            case R.id.btn_weixin_first:
                // The logout happens before the install check, so a missing WeChat app still
                // clears the current session.
                UserManager.ins().logout();

                if (!WeixinApi.getInstance(this).isInstalled()) {
                    DialogHelper.showWeixinDialog(this, ResourceUtils.getString(R.string.share_fail_not_install_tip));
                    return;
                }

                // The WeChat result comes back later as a WxLoginEvent, handled by
                // onEventMainThread.
                WeixinApi.getInstance(this).sendAuthRequest();

                break;
            case R.id.btn_qq_first:
                isQqLogin = true;
                UserManager.ins().logout();
                // Requests the "all" scope. The SDK reports through qqListener once
                // onActivityResult forwards the result.
                tencent.login(this, "all", qqListener);
                break;
            case R.id.btn_weibo_first:
                UserManager.ins().logout();
                // A new callback is made per click, holding the activity through a WeakReference.
                WeiboManager.getInstance().authorize(this, new WeiboAuthCallback(this));
                break;
        }
    }

    /**
     * The greenrobot EventBus method name onEventMainThread makes delivery happen on the main
     * thread. Only "get_weixin_code" events that carry a bundle start an exchange.
     */
    public void onEventMainThread(WxLoginEvent event) {
        if (event != null) {
            if (event.loginKind.equals("get_weixin_code")) {
                // 微信获取code成功
                if (event.bundle != null) {
                    // The WeChat code goes in the argument slot where QQ and Weibo pass their user
                    // id. The token is empty and the current time fills the slot where Weibo
                    // passes its expiry. wxLoginAction runs first, then observeOn moves to the
                    // main thread to hide the loading dialog.
                    LoginCtrl.loginWithThirdParty("weixin",
                            event.bundle.getString("_wxapi_sendauth_resp_token"),
                            "",
                            DateUtil.getCurrentTime(),
                            null)
                            .doOnNext(wxLoginAction)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<ApiResponse<LoginResultModel>>() {
                                @Override
                                public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    handleResponse(loginResultModelApiResponse);
                                }

                                public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    hideLoading();
                                }
                            })
                            .subscribe(new DefaultSubscriber("LoginActivity loginWithWechat()"));
                }
            }
        }
    }

    /**
     * errorCode is not used; every failure shows the same login_fail toast.
     */
    public void showLoginError(int errorCode) {
        ToastUtil.show(ResourceUtils.getString(R.string.login_fail));
    }

    private void onLoginSuccess(LoginResultModel user) {
        // A null user does nothing. Otherwise the loading dialog is hidden, MainActivity is opened
        // with from_login=true, and this screen finishes.
        if (user != null) {
            hideLoading();
            openMainActivity();
            finish();
        }
    }


    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from_login", true);
        startActivity(intent);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed hide the soft keyboard. An exception, such as phoneInput
        // being null after an early finish in onCreate, is printed and the touch is still passed
        // to super.
        try {
            AppUtil.hideSoftInput(this, phoneInput.getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds the activity only softly, so once it has been collected every QQ result is dropped
     * without effect.
     */
    private static class QqAuthCallback extends JsonAuthCallback {

        private SoftReference<LoginActivity> activityRef;

        QqAuthCallback(LoginActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        protected void doComplete(JSONObject json) {
            final LoginActivity activity = activityRef.get();
            if (activity != null) {
                // A null JSON result and any missing key (getString throws JSONException) both end
                // in the generic failure toast.
                if (json == null) {
                    activity.showLoginError(-1);
                    return;
                }

                try {
                    String token = json.getString("access_token");
                    String expire = json.getString("expires_in");
                    String openId = json.getString("openid");
                    // The session is stored on the Tencent instance only when all three values are
                    // non-empty. The exchange below runs either way.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expire) && !TextUtils.isEmpty(openId)) {
                        activity.tencent.setAccessToken(token, expire);
                        activity.tencent.setOpenId(openId);
                    }

                    // The dialog is shown before the request and is hidden on the main thread once
                    // a response arrives.
                    activity.showLoading();
                    LoginCtrl.loginWithThirdParty("qq", openId, token, DateUtil.getCurrentTime(), null)
                            .doOnNext(activity.qqLoginAction)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<ApiResponse<LoginResultModel>>() {
                                @Override
                                public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    handleResponse(loginResultModelApiResponse);
                                }

                                public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    activity.hideLoading();
                                }
                            })
                            .subscribe(new DefaultSubscriber("LoginActivity loginWithThirdPlatformJ()"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showLoginError(-1);
                }
            }
        }
    }

    /**
     * Holds the activity weakly. onComplete and onWeiboException do nothing once it is gone, but
     * onCancel still shows its toast.
     */
    private static class WeiboAuthCallback implements WeiboAuthListener {

        private WeakReference<LoginActivity> activityRef;

        WeiboAuthCallback(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onComplete(Bundle bundle) {
            if (activityRef != null) {
                final LoginActivity activity = activityRef.get();
                if (activity != null) {
                    Oauth2AccessToken accessToken;
                    if (bundle == null) {
                        activity.showLoginError(-1);
                        return;
                    }

                    // A null bundle, an unparsable token or a token whose session is not valid all
                    // stop here with the failure toast.
                    accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                    if (accessToken == null || !accessToken.isSessionValid()) {
                        activity.showLoginError(-1);
                        return;
                    }

                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date.format(new Date(accessToken.getExpiresTime()));
                    // The token is persisted before the exchange. The exchange then sends the
                    // Weibo uid, the token and the token's expiry time.
                    WeiboTokenStore.saveToken(InKeApplication.getAppContext(), accessToken);

                    activity.showLoading();
                    LoginCtrl.loginWithThirdParty("weibo", accessToken.getUid(), accessToken.getToken(), accessToken.getExpiresTime(), null)
                            .doOnNext(activity.sinaLoginAction)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<ApiResponse<LoginResultModel>>() {
                                @Override
                                public void call(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    handleResponse(loginResultModelApiResponse);
                                }

                                public void handleResponse(ApiResponse<LoginResultModel> loginResultModelApiResponse) {
                                    activity.hideLoading();
                                }
                            })
                            .subscribe();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (activityRef != null) {
                LoginActivity activity = activityRef.get();
                if (activity != null) {
                    activity.showLoginError(-1);
                }
            }
        }

        @Override
        public void onCancel() {
            // Does not use the activity reference, so the cancel toast shows even after the screen
            // is gone.
            ToastUtil.show(ResourceUtils.getString(R.string.login_cancel));
        }
    }

    private void openProfileAndFinish(UserModel model) {
        // Profile editing replaces this screen, and finish also clears loginPageActive and plays
        // the exit animation.
        Router.openEditUserInfo(this, model);
        finish();
    }

    public void showLoading() {
        // A tracked dialog is dismissed and shown again rather than replaced, so repeated calls
        // keep a single dialog instance.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog.showIfAlive();
        } else {
            loadingDialog = new InkeLoadingDialog(this);
            loadingDialog.showIfAlive();
        }

    }

    public void hideLoading() {
        // Dismisses and forgets the dialog so the next showLoading builds a new one; calls with
        // nothing tracked do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAlive();
            loadingDialog = null;
        }
    }
}
