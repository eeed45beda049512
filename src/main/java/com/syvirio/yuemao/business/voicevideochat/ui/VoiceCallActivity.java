package com.syvirio.yuemao.business.voicevideochat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.voicevideochat.entity.CallRequestResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.VoiceChatCMDMessageEvent;
import com.syvirio.yuemao.business.voicevideochat.model.CallApi;
import com.syvirio.yuemao.business.voicevideochat.model.CallApiImpl;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.syvirio.yuemao.mechanism.event.NotifyPhoneInEvent;
import com.syvirio.yuemao.mechanism.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.android.ClickUtil;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.image.ImageLoader;
import com.quavatro.ingkee.common.image.ImageUrlUtil;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import de.greenrobot.event.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;

public class VoiceCallActivity extends IngKeeBaseActivity implements View.OnClickListener,
        InkePermission.PermissionCallbacks {
    SimpleDraweeView avatarView;
    TextView userIdView;
    TextView nicknameView;
    TextView msgView;
    View refuseLayout;
    ImageView refuseButton;
    View answerLayout;
    ImageView answerButton;
    View operLayout;
    TextView refuseTextView;

    /* 语音通话控制操作界面 */
    View chatOperLayout;

    ImageView closeButton;
    ImageView speakerButton;
    ImageView muteButton;

    Chronometer callTimer;
    /*/ 语音通话控制操作界面 */

    private int waitTime = 30;
    private Activity activity = this;

    private boolean permissionPending = false;
    private boolean openedSettings = false;
    private CallApi callModel = new CallApiImpl();

    private MessageUserModel userModel;
    private int callType;
    private String channelName;
    private RtcEngine rtcEngine;
    private boolean remoteJoined = false;
    private boolean isVideo = false;
    private boolean speakerOn = false;
    private boolean muted = false;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_voice);
        InKeApplication.getInstance().setInCall(true);

        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("user_info") || !extras.containsKey("type_action")) {
            finish();
            return;
        }

        userModel = (MessageUserModel) extras.getSerializable("user_info");
        if (userModel == null) {
            finish();
            return;
        }

        callType = extras.getInt("type_action", 1);
        channelName = extras.getString("channel_name");
        if (StringUtil.isEmpty(channelName) && callType == 2) {
            finish();
            return;
        }

        waitTime = extras.getInt("wait_time", 30);

        if (callType == 1) {
            showCallerWaiting();
        } else {
            showReceiverWaiting();
        }
        bindUserInfo();
        String[] permissions = PermissionUtils.getDeniedPermissions(this, PermissionUtils.VOICE_PERMISSIONS);
        if (permissions != null && permissions.length > 0) {
            permissionPending = true;
            InkePermission.requestPermissions(this,
                    ResourceUtils.getString(R.string.apply_for_permission, new Object[0]), 100, permissions);
        }

        EventBus.getDefault().register(this);
        if (InkePermission.hasPermissions(PermissionUtils.VOICE_PERMISSIONS)) {
            startChannel();
        }
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_portrait);
        userIdView = (TextView) findViewById(R.id.txt_userid);
        nicknameView = (TextView) findViewById(R.id.txt_nick);
        msgView = (TextView) findViewById(R.id.txt_msg);
        operLayout = findViewById(R.id.lay_oper);
        refuseLayout = findViewById(R.id.lay_refuse);
        refuseButton = (ImageView) findViewById(R.id.img_refuse);
        refuseButton.setOnClickListener(this);
        refuseTextView = (TextView) findViewById(R.id.txt_refuse);
        answerLayout = findViewById(R.id.lay_answer);
        answerButton = (ImageView) findViewById(R.id.img_answer);
        answerButton.setOnClickListener(this);
        chatOperLayout = findViewById(R.id.lay_chat_oper);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        speakerButton = (ImageView) findViewById(R.id.img_speakerphone);
        speakerButton.setOnClickListener(this);
        muteButton = (ImageView) findViewById(R.id.img_mute);
        muteButton.setOnClickListener(this);
        callTimer = (Chronometer) findViewById(R.id.chronometer);
        callTimer.setVisibility(View.GONE);
    }

    private void showConnected() {
        if (!isFinishing()) {
            userIdView.setVisibility(View.VISIBLE);
            chatOperLayout.setVisibility(View.VISIBLE);
            operLayout.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            callTimer.setVisibility(View.VISIBLE);
            callTimer.start();
            callTimer.setBase(SystemClock.elapsedRealtime());
            cancelTimer();
        }
    }

    private void showCallerWaiting() {
        if (!isFinishing()) {
            userIdView.setVisibility(View.GONE);
            msgView.setText(ResourceUtils.getString(R.string.videochat_send_wait, new Object[0]));
            chatOperLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            refuseTextView.setText(ResourceUtils.getString(R.string.videochat_cancel, new Object[0]));
        }
    }

    private void showReceiverWaiting() {
        if (!isFinishing()) {
            userIdView.setVisibility(View.GONE);
            msgView.setText(ResourceUtils.getString(R.string.voicechat_receive_wait, new Object[0]));
            chatOperLayout.setVisibility(View.GONE);
            refuseTextView.setText(ResourceUtils.getString(R.string.videochat_refuse, new Object[0]));
        }
    }

    private void bindUserInfo() {
        if (userModel != null) {
            userIdView.setText(ResourceUtils.getString(R.string.userhome_title_format, userModel.uid));
            nicknameView.setText(userModel.nick);
            String portraitUrl = ImageUrlUtil.getScaledUrl(userModel.portrait, avatarView.getLayoutParams().width,
                    avatarView.getLayoutParams().height);
            ImageLoader.loadImage(avatarView, portraitUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean granted = InkePermission.hasPermissions(PermissionUtils.BASIC_PERMISSIONS);
        if (openedSettings) {
            openedSettings = false;
            if (!granted) {
                showPermissionDialog();
            } else {
                permissionPending = false;
                startChannel();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }

    private void startChannel() {
        if (callType == 1) {
            initRtcEngine();
            requestCall();
        } else {
            initRtcEngine();
            startCountdown(waitTime);
        }
    }

    private void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcHandler);
        } catch (Exception ex) {
            Logger.d(Log.getStackTraceString(ex));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(ex));
        }

        rtcEngine.enableAudio();
    }

    private void joinChannel() {
        if (rtcEngine != null) {
            rtcEngine.joinChannel(null, channelName, null, 0);
        }
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (InkePermission.hasPermissions(PermissionUtils.VOICE_PERMISSIONS)) {
            permissionPending = false;
            startChannel();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showPermissionDialog() {
        DialogHelper.showOneButtonDialog(this, PermissionUtils.getPermissionTip(this),
                "", new InkeDialogOneButton.ButtonListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.setCancelable(false);
                        openedSettings = true;
                        PermissionUtils.openPermissionSettings(activity);
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_refuse:
                endCall(false, true);
                break;
            case R.id.img_answer:
                cancelTimer();
                acceptCall();
                break;
            case R.id.img_close:
                endCall(true, true);
                break;
            case R.id.img_mute:
                toggleMute();
                break;
            case R.id.img_speakerphone:
                toggleSpeakerphone();
                break;
            default:
                break;
        }
    }

    private void toggleSpeakerphone() {
        if (rtcEngine != null) {
            speakerOn = !speakerOn;
            speakerButton.setSelected(speakerOn);
            rtcEngine.setEnableSpeakerphone(speakerOn);
        }
    }

    private void toggleMute() {
        if (rtcEngine != null) {
            muted = !muted;
            muteButton.setSelected(muted);
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    @Override
    public void onBackPressed() {
        endCall(true, true);
        if (!remoteJoined) {
            super.onBackPressed();
        }
    }

    private void endCall(boolean showDialog, boolean finishActivity) {
        if (callType == 1 && !remoteJoined) {
            cancelCall();
        } else if (callType == 2 && !remoteJoined) {
            declineCall();
        } else if (remoteJoined) {
            if (showDialog) {
                showCloseDialog(finishActivity);
                return;
            } else {
                if (callType == 1) {
                    hangUpCall();
                }
            }
        }

        if (finishActivity && !isFinishing()) {
            finish();
        }
    }

    private void showCloseDialog(final boolean finishAfter) {
        DialogHelper.showColoredAlertDialog(this,
                "",
                ResourceUtils.getString(R.string.voicechat_close_tip, new Object[0]),
                ResourceUtils.getString(R.string.global_yes, new Object[0]),
                ResourceUtils.getString(R.string.global_no, new Object[0]),
                -1,
                getResources().getColor(R.color.inke_color_1),
                new InkeAlertDialog.ButtonListener() {

                    @Override
                    public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                        if (callType == 1) {
                            hangUpCall();
                        } else {
                            if (finishAfter) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                    }
                });
    }

    private void requestCall() {
        callModel.requestCall(1,
                userModel.uid,
                new HttpCallback<HttpResponse<CallRequestResultModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<CallRequestResultModel> response) {
                        CallRequestResultModel result = response.getData();
                        if (result == null || StringUtil.isEmpty(result.channel)) {
                            ToastUtil.show(response.errorMsg, Toast.LENGTH_SHORT);
                            finish();
                            return;
                        }

                        channelName = result.channel;
                        waitTime = result.wait_time;
                        startCountdown(waitTime);
                        joinChannel();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ToastUtil.show(msg, Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }

    private void acceptCall() {
        callModel.ackCallRequest(channelName,
                1,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        joinChannel();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ToastUtil.show(msg, Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }

    private void declineCall() {
        callModel.ackCallRequest(channelName,
                -1,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        if (response != null && response.getErrorCode() == 0) {
                            IMManager.getInstance().sendCallSignalDirect(userModel, true, isVideo, 2, "");
                        }
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        finish();
                    }
                });
    }

    private void timeoutCall() {
        callModel.ackCallRequest(channelName,
                -3,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        finish();
                    }
                });
    }

    private void cancelCall() {
        callModel.cancelCallRequest(channelName,
                -1,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 1, "");
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 1, "");
                        finish();

                    }
                });
    }

    private void hangUpCall() {
        callTimer.stop();
        final String callDuration = callTimer.getText().toString();
        callModel.finishCallRequest(channelName,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 4, callDuration);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 4, callDuration);
                        finish();
                    }
                });
    }

    private void missedCall() {
        callModel.cancelCallRequest(channelName,
                -2,
                new HttpCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 5, "");
                        ToastUtil.show(getString(R.string.voice_call_noresp_sender), Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        IMManager.getInstance().sendCallSignal(userModel, isVideo, 5, "");
                        finish();
                    }
                });
    }

    public void onEventMainThread(VoiceChatCMDMessageEvent event) {
        if (event != null) {
            if (callType == 1) {
                if (event.msg_type == 32) { // 拒绝接听
                    ToastUtil.show(getString(R.string.voice_call_refuse_sender), Toast.LENGTH_SHORT);
                } else if (event.msg_type == 33) {
                    ToastUtil.show(getString(R.string.voice_call_busy_sender), Toast.LENGTH_SHORT);
                }
            } else if (event.msg_type == 31) {
                ToastUtil.show(getString(R.string.voice_call_cancel_receive), Toast.LENGTH_SHORT);
            }
            if (!isFinishing()) {
                finish();
            }
        }
    }

    public void onEventMainThread(NotifyPhoneInEvent event) {
        if (event != null) {
            endCall(false, true);
        }
    }

    private void startCountdown(final int waitSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(waitSeconds * 1000, 1000) {

            @Override
            public void onFinish() {
                if (callType == 1) {
                    missedCall();
                } else {
                    timeoutCall();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelTimer();
        leaveChannel();
        RtcEngine.destroy();
        rtcEngine = null;
        InKeApplication.getInstance().setInCall(false);
        super.onDestroy();
        Router.openLauncherIfNotAlive(this);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endCall(false, true);
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteJoined = true;
                    showConnected();
                }
            });
        }
    };
}
