/*
 * Phone-number and SMS-code login form. Its context must be a LoginActivity, because it casts the
 * context to show and hide that activity's loading dialog. A number of exactly 11 characters
 * enables the countdown button, which requests a code through LoginCtrl.requestPhoneCode. A
 * non-empty code enables the login button, which calls LoginCtrl.loginWithPhone. Both requests
 * report to HttpCallback fields. On success the login callback stores the user and saves the phone
 * number with the uid, then opens profile editing or the main screen and finishes the host.
 */
package com.syvirio.yuemao.business.login.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.model.LoginCtrl;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.InkeEditText;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.InkeCountDownTextView;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtil;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.HttpCallback;

public class PhoneLoginView extends CustomBaseViewLinear implements View.OnClickListener {

    /**
     * The host context. It is cast to LoginActivity for the loading dialog and to Activity for
     * finishing.
     */
    private Context context;

    private Button loginButton;

    private InkeEditText phoneEdit;

    private InkeCountDownTextView countDownView;

    private InkeEditText codeEdit;

    /**
     * Starts true, so typing a code can enable login before any code is requested. Any non-null
     * success response sets it true, even one carrying dm_error; a failed request sets it false.
     * Only the code field's watcher reads it.
     */
    private boolean captchaSent = true;

    private HttpCallback<HttpResponse<BaseModel>> captchaCallback = new HttpCallback<HttpResponse<BaseModel>>() {
        @Override
        public void onSuccess(HttpResponse<BaseModel> baseModelHttpResponse) {
            if (baseModelHttpResponse != null) {
                captchaSent = true;
                BaseModel resultModel = baseModelHttpResponse.getData();
                // Missing data or a non-zero dm_error counts as failure. The server's error_msg is
                // shown when present, otherwise the default text.
                if (resultModel == null || resultModel.dm_error != 0) {
                    String msg = ResourceUtils.getString(R.string.login_phone_get_captcha_fail);
                    if (resultModel != null && !StringUtil.isEmpty(resultModel.error_msg)) {
                        msg = resultModel.error_msg;
                    }
                    showCaptchaError(msg);
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
            // Clearing this keeps login disabled while the user types a code, until a later
            // request succeeds.
            captchaSent = false;
            showCaptchaError(message);
        }

        private void showCaptchaError(String message) {
            if (StringUtil.isEmpty(message)) {
                message = ResourceUtils.getString(R.string.login_phone_get_captcha_fail);
            }

            DialogHelper.showMessageDialog(getContext(), message);
            // Resetting the countdown lets the user request another code after any failure.
            resetCountDown();
        }

        private void resetCountDown() {
            if (countDownView != null) {
                countDownView.reset();
            }
        }
    };

    private HttpCallback<HttpResponse<LoginResultModel>> loginCallback = new HttpCallback<HttpResponse<LoginResultModel>>() {
        @Override
        public void onSuccess(HttpResponse<LoginResultModel> resultModelHttpResponse) {
            if (resultModelHttpResponse != null) {
                ((LoginActivity)context).hideLoading();
                LoginResultModel user = resultModelHttpResponse.getData();
                // Null data shows the default failure text and re-enables the button. The user !=
                // null check inside cannot pass in this branch.
                if (user == null) {
                    String msg = ResourceUtils.getString(R.string.login_phone_fail);
                    if (user != null) {
                        msg = user.error_msg;
                    }
                    DialogHelper.showMessageDialog(getContext(), msg);
                    loginButton.setEnabled(true);
                } else {
                    UserManager.ins().login(user);

                    // Saved under area code plus trimmed number, for example "86" followed by the
                    // 11 digits, together with the uid UserManager now holds.
                    String userid = getAreaCode() + phoneEdit.getText().toString().trim();
                    AppUtil.saveLoginPhone(userid, UserManager.ins().getUid());

                    if (user.first_login) {
                        openProfileAndFinish(user.profile);
                    } else {
                        onLoginComplete();
                    }

                }
            }
        }

        @Override
        public void onFail(int code, String text) {
            ((LoginActivity)context).hideLoading();
            loginButton.setEnabled(true);
            // A null message becomes "error" so the dialog always has text.
            if (text == null) {
                text = "error";
            }

            DialogHelper.showMessageDialog(getContext(), text);
        }
    };

    public PhoneLoginView(Context context) {
        super(context);
        this.context = context;
    }

    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_phone;
    }

    @Override
    protected void initView() {
        this.loginButton = (Button)findViewById(R.id.btn_phone_login);
        this.loginButton.setText(getResources().getString(R.string.login_login));
        this.loginButton.setOnClickListener(this);
        // The login button starts disabled and the countdown below does too. The watchers change
        // them only as text is typed.
        this.loginButton.setEnabled(false);

        this.phoneEdit = (InkeEditText)findViewById(R.id.edit_phone_login_phonenum);
        // The maximum length comes from AppUtil.getPhoneMaxLength for area code "86".
        this.phoneEdit.setMaxLength(AppUtil.getPhoneMaxLength(getAreaCode()));
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly 11 characters enable the code request; 10 or 12 disable it.
                if (s.toString().length() == 11) {
                    countDownView.setEnabled(true);
                } else {
                    countDownView.setEnabled(false);
                }
            }
        });

        this.countDownView = (InkeCountDownTextView)findViewById(R.id.check_bind_count_down);
        this.countDownView.setEnabled(false);
        this.countDownView.setOnClickListener(this);
        // Sets the countdown to 60 on the countdown view's own scale.
        this.countDownView.setTime(60);

        this.codeEdit = (InkeEditText)findViewById(R.id.edit_phone_login_verifycode);
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code always disables login. A non-empty code enables it only while
                // captchaSent is true. Both changes apply only when the button is visible.
                if (s == null || (s != null && s.toString().length() == 0)) {
                    if (loginButton.getVisibility() == View.VISIBLE) {
                        loginButton.setEnabled(false);
                    }

                    return;
                }

                if (captchaSent) {
                    if (loginButton.getVisibility() == View.VISIBLE) {
                        loginButton.setEnabled(true);
                    }
                } else if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on either button are dropped.
        if (ClickUtil.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.check_bind_count_down:
                // The countdown is disabled before the network check and re-enabled only when the
                // network is unavailable. The captcha callback re-enables it through reset on
                // failure.
                countDownView.setEnabled(false);
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    countDownView.setEnabled(true);
                    ToastUtil.show(getContext().getResources().getString(R.string.network_no_avaliable_check));
                    return;
                }

                // Request type 1; the result is delivered to captchaCallback.
                LoginCtrl.requestPhoneCode(captchaCallback, getPhone(), 1).subscribe();
                break;
            case R.id.btn_phone_login:
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    ToastUtil.show(getContext().getResources().getString(R.string.network_no_avaliable_check));
                    return;
                }
                // Checks run in order: network, an 11-character number, then a non-empty code. The
                // first failure shows its toast and stops.
                if (getPhone().length() != 11) {
                    ToastUtil.show(getContext().getResources().getString(R.string.phone_login_num));
                    return;
                }

                if (StringUtil.isEmpty(getPhoneCode())) {
                    ToastUtil.show(getContext().getResources().getString(R.string.input_verifycode));
                    return;
                }

                // The button stays disabled and loading stays shown until loginCallback hides the
                // dialog. The callback re-enables the button only on failure.
                LoginCtrl.loginWithPhone(loginCallback, getPhone(), getPhoneCode()).subscribe();
                loginButton.setEnabled(false);
                ((LoginActivity)context).showLoading();
                break;
        }
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    private String getAreaCode() {
        // Always returns "86", made by stripping '+' from the fixed "+86".
        String str = "+86";
        return str.replace("+", "");
    }

    private String getPhoneCode() {
        return codeEdit.getText().toString().trim();
    }

    private void onLoginComplete() {
        Logger.log("onLoginComplete:userid:" + UserManager.ins().getUserInfo());
        gotoMainAndFinish();
    }

    private void gotoMainAndFinish() {
        // Opens the main screen through Router, then finishes the host activity.
        Router.openMainFromLogin(getContext());
        ((Activity)context).finish();
    }

    private void openProfileAndFinish(UserModel model) {
        Router.openEditUserInfo(getContext(), model);
        ((Activity)context).finish();
    }
}
