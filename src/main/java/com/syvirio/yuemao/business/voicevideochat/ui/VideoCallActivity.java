/*
 * Runs one side of a one-to-one video call on Agora's RtcEngine, either placing the call (action
 * 1) or answering it (the receiver path). The caller asks the server for a channel through CallApi
 * and then joins it. The receiver waits for the answer button, acknowledges through CallApi, and
 * joins the channel it was handed. When the engine reports the peer, a 5-second countdown runs
 * before the remote surface is attached and the call counts as connected; a single countDownTimer
 * field holds either that countdown or the wait timeout. Hang-ups, refusals, timeouts, peer
 * departure, IM command events and incoming phone calls all end in finish, most after a CallApi
 * report and an IM call signal. onDestroy then tears down the engine that rtcEngine and
 * surfaceViewMap depend on.
 */
package com.syvirio.yuemao.business.voicevideochat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.voicevideochat.entity.CallRequestResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.VideoChatCMDMessageEvent;
import com.syvirio.yuemao.business.voicevideochat.model.MyEngineEventHandler;
import com.syvirio.yuemao.business.voicevideochat.model.CallEventListener;
import com.syvirio.yuemao.business.voicevideochat.model.CallApiImpl;
import com.syvirio.yuemao.business.voicevideochat.model.CallApi;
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

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.videoprp.AgoraYuvEnhancer;

import java.util.HashMap;
import java.util.List;

/**
 * Implements CallEventListener so MyEngineEventHandler can forward engine callbacks (peer joined,
 * peer left, channel joined), and PermissionCallbacks for the InkePermission request made in
 * onCreate.
 */
public class VideoCallActivity
        extends IngKeeBaseActivity
        implements View.OnClickListener, CallEventListener, InkePermission.PermissionCallbacks {
    private MessageUserModel peerUser;
    /**
     * 1 means this side places the call; any other value takes the receiver path, and onCreate
     * insists on a channel name only when it is 2.
     */
    private int action;
    private String channelName;
    /**
     * Seconds the wait timeout allows for the peer; the intent extra, and for the caller the
     * server's wait_time, replace this 30-second default.
     */
    private int waitTime = 30;

    /**
     * Must exist before the first getRtcEngine call, because the engine is created with this
     * handler's rtcEventHandler.
     */
    private MyEngineEventHandler engineEventHandler;

    /**
     * Holds at most one timer, either the wait timeout or the 5-second connect countdown; starting
     * either one cancels whatever was running.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout videoContainer;
    private TextView userIdText;
    private View userInfoLayout;
    private SimpleDraweeView portraitView;
    private TextView nickText;
    private TextView msgText;
    private View operLayout;
    private View refuseLayout;
    private ImageView refuseImage;
    private TextView refuseText;
    private View answerLayout;
    private ImageView answerImage;
    private View chatOperLayout;
    private ImageView cameraSwitchImage;
    private ImageView beautyImage;
    private ImageView closeImage;
    private Chronometer callChronometer;
    private FrameLayout smallVideoContainer;
    private View downTimerLayout;
    private TextView downTimerText;

    /**
     * Lets the anonymous dialog listener in showPermissionDialog reach this activity.
     */
    private Activity hostActivity = this;
    /**
     * Set when the permission dialog sends the user to system settings, so that onResume re-checks
     * permissions and retries startCall once.
     */
    private boolean returnedFromSettings = false;

    private RtcEngine rtcEngine;

    private AgoraYuvEnhancer yuvEnhancer;

    /**
     * Beauty factors applied only when startBeauty builds a new AgoraYuvEnhancer; being static,
     * changes carry over to later calls.
     */
    public static float lighteningFactor = 0.8F;

    public static float smoothnessFactor = 0.8F;

    /**
     * Passed to setVideoProfile in setVideoRole.
     */
    private int videoProfile = 100;
    // video views keyed by uid
    private HashMap<Integer, SurfaceView> surfaceViewMap = new HashMap<>();

    /**
     * localUid stays 0 until onJoinChannelSuccess, so the local surface is first stored under key
     * 0 and later re-keyed to the uid the engine reports.
     */
    private int remoteUid = 0;
    private int localUid = 0;
    /**
     * 0 while the local video fills videoContainer and the remote one sits in smallVideoContainer;
     * 1 after swapToLocalBig reverses them.
     */
    public int isSwapped = 0;

    private CallApi callApi = new CallApiImpl();
    /**
     * Set only by showRemoteVideo; hangUp and onBackPressed use it to choose between cancelling or
     * refusing and ending a live call.
     */
    private boolean callConnected = false;
    /**
     * Sent with every IM call signal; nothing here changes it.
     */
    private boolean isVideo = true;
    /**
     * Starts true to match the beauty processing that joinChannel switches on; it drives the
     * beauty button's selected state.
     */
    private boolean beautyEnabled = true;
    private boolean cameraSwitched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video);
        // Marks the app as being in a call; onDestroy clears the flag again.
        InKeApplication.getInstance().setInCall(true);
        bindViews();
        Bundle bundle = this.getIntent().getExtras();
        // Missing extras, a null peer, or a receiver (action 2) without a channel name close the
        // screen before any engine or timer exists.
        if (bundle == null
                || !bundle.containsKey("user_info")
                || !bundle.containsKey("action")) {
            this.finish();
            return;
        }
        peerUser = (MessageUserModel) bundle.getSerializable("user_info");
        if (peerUser == null) {
            this.finish();
            return;
        }
        action = bundle.getInt("action", 1);
        channelName = bundle.getString("channel_name");
        if (StringUtil.isEmpty(channelName) && action == 2) {
            this.finish();
            return;
        }

        // For the caller this value is later replaced by the server's wait_time in requestCall.
        waitTime = bundle.getInt("wait_time", 30);
        if (action == 1) {
            showCallerUi();
        } else {
            showReceiverUi();
        }

        bindUserInfo();
        // Only permissions still denied are requested. The call starts right here only if every
        // call permission is already held; otherwise onPermissionsGranted starts it.
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this, PermissionUtils.callPermissions);
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            InkePermission.requestPermissions(this, ResourceUtils.getString(R.string.apply_for_permission), 100, deniedPermissions);

        }
        // Registered before startCall so that command events such as a remote cancel are not
        // missed while the call is being set up.
        EventBus.getDefault().register(this);
        if (InkePermission.hasPermissions(PermissionUtils.callPermissions)) {
            startCall();
            keepScreenOn();
        }
    }

    /**
     * The caller builds the engine, shows its preview and asks the server for a channel at once.
     * The receiver only arms the wait timeout and sets up the engine later, in acceptCall.
     */
    private void startCall() {
        if (action == 1) {
            setupEngineHandler();
            showLocalVideo();
            requestCall();
        } else {
            startTimeout(waitTime);
        }
    }

    /**
     * Restarts the wait timeout with the current waitTime (the server's value for the caller),
     * then joins with localUid, still 0 here; the uid actually used arrives in
     * onJoinChannelSuccess.
     */
    private void connectToChannel() {
        startTimeout(waitTime);
        joinChannel(channelName, localUid);
    }

    /**
     * The handler must be created before setVideoRole, because setVideoRole calls getRtcEngine,
     * which builds the engine with the handler's rtcEventHandler.
     */
    private void setupEngineHandler() {
        engineEventHandler = new MyEngineEventHandler(this);
        engineEventHandler.addEventListener(this);
        this.setVideoRole(Constants.CLIENT_ROLE_BROADCASTER, videoProfile);
    }


    /**
     * Uses the rtcEngine field directly, so setupEngineHandler must have created the engine first.
     * The surface goes into the large container under localUid (0 before joining), and
     * setLocalPreview rebinds it and starts the preview.
     */
    private void showLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        surfaceViewMap.put(localUid, surface);
        addVideoView(videoContainer, surface);
        setLocalPreview(true, surface, localUid);

    }

    /**
     * A view can have only one parent, so the surface is detached first; this is what lets the
     * same surface move between the two containers.
     */
    private void addVideoView(final FrameLayout parentLayout, SurfaceView surfaceV) {
        detachFromParent(surfaceV);
        parentLayout.addView(surfaceV, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Casts any parent to FrameLayout; both containers that receive surfaces in this class are
     * FrameLayouts.
     */
    protected final void detachFromParent(SurfaceView videoView) {
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            final FrameLayout container = (FrameLayout) parent;
            container.removeView(videoView);
        }
    }

    private void bindViews() {
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        videoContainer.setOnClickListener(this);
        smallVideoContainer = (FrameLayout) findViewById(R.id.small_video_container);
        smallVideoContainer.setOnClickListener(this);
        userIdText = (TextView) findViewById(R.id.txt_userid);
        userInfoLayout = findViewById(R.id.lay_userinfo);
        portraitView = (SimpleDraweeView) findViewById(R.id.sdv_portrait);
        nickText = (TextView) findViewById(R.id.txt_nick);
        msgText = (TextView) findViewById(R.id.txt_msg);
        operLayout = findViewById(R.id.lay_oper);
        refuseLayout = findViewById(R.id.lay_refuse);
        refuseImage = (ImageView) findViewById(R.id.img_refuse);
        refuseImage.setOnClickListener(this);
        refuseText = (TextView) findViewById(R.id.txt_refuse);
        answerLayout = findViewById(R.id.lay_answer);
        answerImage = (ImageView) findViewById(R.id.img_answer);
        answerImage.setOnClickListener(this);
        chatOperLayout = findViewById(R.id.lay_chat_oper);
        cameraSwitchImage = (ImageView) findViewById(R.id.img_camera_switch);
        cameraSwitchImage.setOnClickListener(this);
        beautyImage = (ImageView) findViewById(R.id.img_beauty);
        beautyImage.setSelected(beautyEnabled);
        beautyImage.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
        callChronometer = (Chronometer) findViewById(R.id.chronometer);
        callChronometer.setVisibility(View.GONE);
        downTimerLayout = findViewById(R.id.lay_downtimer);
        downTimerText = (TextView) findViewById(R.id.txt_downtimer);
    }

    /**
     * Caller waiting state: peer info plus a single button labelled cancel, with no answer button.
     */
    private void showCallerUi() {
        this.userIdText.setVisibility(View.GONE);
        this.userInfoLayout.setVisibility(View.VISIBLE);
        this.operLayout.setVisibility(View.VISIBLE);
        this.refuseLayout.setVisibility(View.VISIBLE);
        this.answerLayout.setVisibility(View.GONE);
        this.chatOperLayout.setVisibility(View.GONE);
        this.downTimerLayout.setVisibility(View.GONE);
        this.refuseText.setText(ResourceUtils.getString(R.string.videochat_cancel));
        this.msgText.setText(ResourceUtils.getString(R.string.videochat_send_wait));
    }

    /**
     * Receiver ringing state: peer info plus refuse and answer buttons.
     */
    private void showReceiverUi() {
        this.userIdText.setVisibility(View.GONE);
        this.userInfoLayout.setVisibility(View.VISIBLE);
        this.operLayout.setVisibility(View.VISIBLE);
        this.refuseLayout.setVisibility(View.VISIBLE);
        this.answerLayout.setVisibility(View.VISIBLE);
        this.chatOperLayout.setVisibility(View.GONE);
        this.downTimerLayout.setVisibility(View.GONE);
        this.refuseText.setText(ResourceUtils.getString(R.string.videochat_refuse));
        this.msgText.setText(ResourceUtils.getString(R.string.videochat_receive_wait));
    }

    /**
     * Live-call state: hides peer info and call buttons, shows the in-call controls and the
     * chronometer, and cancels the timer that was running, normally the countdown that just ended.
     */
    private void showConnectedUi() {
        this.userIdText.setVisibility(View.VISIBLE);
        this.userInfoLayout.setVisibility(View.GONE);
        this.operLayout.setVisibility(View.GONE);
        this.downTimerLayout.setVisibility(View.GONE);
        this.chatOperLayout.setVisibility(View.VISIBLE);
        this.callChronometer.setVisibility(View.VISIBLE);
        this.callChronometer.start();
        // The base is reset to now so the displayed duration starts at 00:00 from the moment of
        // connection.
        this.callChronometer.setBase(SystemClock.elapsedRealtime());
        cancelTimer();
    }

    /**
     * Shown once the peer joins; the 5-second countdown replaces the wait timeout, and its end
     * attaches the remote video.
     */
    private void showCountdownUi() {
        this.userIdText.setVisibility(View.GONE);
        this.userInfoLayout.setVisibility(View.VISIBLE);
        this.operLayout.setVisibility(View.GONE);
        this.chatOperLayout.setVisibility(View.GONE);
        this.downTimerLayout.setVisibility(View.VISIBLE);
        this.startCountdown(5);
    }

    private void bindUserInfo() {
        if (peerUser != null) {
            userIdText.setText(ResourceUtils.getString(R.string.userhome_title_format,peerUser.uid));
            nickText.setText(peerUser.nick);
            // Requests the portrait scaled to the view's layout width and height.
            String url =
                    ImageUrlUtil.getScaledUrl(peerUser.portrait, portraitView.getLayoutParams().width, portraitView
                            .getLayoutParams().height);
            ImageLoader.loadImage(portraitView, url, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * Acts only after showPermissionDialog sent the user to settings, and clears the flag first so
     * later resumes do nothing. It checks videoPermissions, while onCreate and
     * onPermissionsGranted check callPermissions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPermission = InkePermission.hasPermissions(PermissionUtils.videoPermissions);
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (!hasPermission) {
                showPermissionDialog();
                return;
            }
            startCall();
        }
    }

    /**
     * Any new intent delivered to this running activity ends it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }

    /**
     * Engine callback. remoteUid is stored at once, and the UI change is posted to the main thread
     * and skipped if the activity is already finishing.
     */
    @Override
    public void onPeerJoined(int uid, int width, int height, int elapsed) {
        remoteUid = uid;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                showCountdownUi();
            }
        });
    }

    /**
     * Runs when the countdown ends. The remote surface goes into the small container above the
     * local one, and stream type 1 is requested for it. Adding this second entry to surfaceViewMap
     * is what lets swapVideoViews work.
     */
    private void showRemoteVideo() {
        callConnected = true;
        this.showConnectedUi();
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);
        surfaceViewMap.put(remoteUid, surface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        rtcEngine.setRemoteVideoStreamType(remoteUid, 1);
        addVideoView(smallVideoContainer, surface);
    }

    /**
     * Lazily creates the single engine and throws a RuntimeException if the app id resource is
     * empty or creation fails. Dual-stream mode is enabled so each side can choose the stream type
     * for the remote view according to where it is shown.
     */
    private RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            String appId = ResourceUtils.getString(R.string.agora_app_id);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                rtcEngine = RtcEngine.create(this, appId, engineEventHandler.rtcEventHandler);
            } catch (Exception e) {
                Logger.d(Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk initAgora fatal error\n" + Log.getStackTraceString(e));
            }

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            rtcEngine.enableDualStreamMode(true);
        }
        return rtcEngine;
    }

    /**
     * Makes this client a broadcaster in the live-broadcasting channel set up by getRtcEngine, so
     * both sides send video.
     */
    private void setVideoRole(int role, int videoProfile) {
        RtcEngine engine = getRtcEngine();
        engine.setVideoProfile(videoProfile, true);
        engine.setClientRole(role, "");
    }

    private void joinChannel(String channelName, int uid) {
        RtcEngine engine = getRtcEngine();
        // Token and optional info are passed as null.
        engine.joinChannel(null, channelName, null, uid);
        // Beauty processing starts right after the join request and creates the enhancer only if
        // none is running.
        startBeauty();
    }

    /**
     * With false it only stops an existing preview and never creates an engine, which is why
     * releaseResources can pass a null surface.
     */
    private void setLocalPreview(boolean localPreview, SurfaceView surface, int uid) {
        if (localPreview) {
            RtcEngine engine = getRtcEngine();
            engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else if (rtcEngine != null) {
            rtcEngine.stopPreview();
        }
    }

    /**
     * The button's selected state flips with every camera switch, so it is selected after an odd
     * number of switches.
     */
    private void switchCamera() {
        RtcEngine engine = getRtcEngine();
        cameraSwitched = !cameraSwitched;
        cameraSwitchImage.setSelected(cameraSwitched);
        engine.switchCamera();
    }

    /**
     * Stops beauty even when no engine exists, so the enhancer is released in any case.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        stopBeauty();
    }

    /**
     * Stopping discards the enhancer, so turning beauty back on builds a fresh one with the
     * current static factors.
     */
    private void toggleBeauty() {
        if (beautyEnabled) {
            stopBeauty();
        } else {
            startBeauty();
        }
        beautyEnabled = !beautyEnabled;
        beautyImage.setSelected(beautyEnabled);
    }

    private void startBeauty() {
        if (yuvEnhancer == null) {
            yuvEnhancer = new AgoraYuvEnhancer(getBaseContext());
            yuvEnhancer.SetLighteningFactor(lighteningFactor);
            yuvEnhancer.SetSmoothnessFactor(smoothnessFactor);
            yuvEnhancer.StartPreProcess();
        }
    }

    private void stopBeauty() {
        if (yuvEnhancer != null) {
            yuvEnhancer.StopPreProcess();
            yuvEnhancer = null;
        }
    }

    /**
     * Re-keys the local surface from the placeholder key 0 to the uid the engine assigned, keeping
     * surfaceViewMap keyed by real uids for the swap methods. It returns early if that uid is
     * already a key.
     */
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || surfaceViewMap.containsKey(uid)) {
                    return;
                }
                localUid = uid;
                SurfaceView surface = surfaceViewMap.remove(0);
                if (surface != null) {
                    surfaceViewMap.put(uid, surface);
                }
            }
        });
    }

    /**
     * Hangs up without confirmation. Before connection this cancels (caller) or refuses
     * (receiver); after connection the caller reports the end and the receiver just finishes.
     */
    @Override
    public void onPeerLeft(int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                hangUp(false, true);
            }
        });
    }

    /**
     * Fast double clicks are ignored. Answering cancels the wait timeout before the accept request
     * so it cannot fire while the request is in flight; connectToChannel arms a new one after
     * success.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.video_container:
            case R.id.small_video_container:
                swapVideoViews();
                break;
            case R.id.img_refuse:
                hangUp(false, true);
                break;
            case R.id.img_answer:
                cancelTimer();
                acceptCall();
                break;
            case R.id.img_camera_switch:
                switchCamera();
                break;
            case R.id.img_beauty:
                toggleBeauty();
                break;
            case R.id.img_close:
                hangUp(true, true);
                break;
            default:
                break;
        }
    }

    private void swapVideoViews() {
        // Does nothing until both the local and remote surfaces are registered, which first
        // happens in showRemoteVideo.
        if (surfaceViewMap.size() != 2) {
            return;
        }
        // Both containers are hidden while the surfaces are moved and shown again afterwards.
        videoContainer.setVisibility(View.GONE);
        smallVideoContainer.setVisibility(View.GONE);
        if (isSwapped == 0) {
            swapToLocalBig();
        } else {
            swapToRemoteBig();
        }
        videoContainer.setVisibility(View.VISIBLE);
        smallVideoContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Moves the remote surface into the large container and requests stream type 0 for it. The
     * local surface goes into the small container with its z-order raised so it draws over the
     * large one; isSwapped becomes 1.
     */
    private void swapToLocalBig() {
        SurfaceView localSurface = surfaceViewMap.get(localUid);
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);
        surfaceViewMap.put(localUid, localSurface);

        SurfaceView remoteSurface = surfaceViewMap.get(remoteUid);
        remoteSurface.setZOrderMediaOverlay(false);
        remoteSurface.setZOrderOnTop(false);
        rtcEngine.setRemoteVideoStreamType(remoteUid, 0);
        surfaceViewMap.put(remoteUid, remoteSurface);

        detachFromParent(localSurface);
        detachFromParent(remoteSurface);
        addVideoView(videoContainer, remoteSurface);
        addVideoView(smallVideoContainer, localSurface);
        isSwapped = 1;
    }

    /**
     * Restores the starting layout: the local surface goes in the large container, and the remote
     * one goes in the small container on top with stream type 1; isSwapped returns to 0.
     */
    private void swapToRemoteBig() {
        SurfaceView localSurface = surfaceViewMap.get(localUid);
        localSurface.setZOrderMediaOverlay(false);
        surfaceViewMap.put(localUid, localSurface);

        SurfaceView remoteSurface = surfaceViewMap.get(remoteUid);
        remoteSurface.setZOrderMediaOverlay(true);
        remoteSurface.setZOrderOnTop(true);
        rtcEngine.setRemoteVideoStreamType(remoteUid, 1);
        surfaceViewMap.put(remoteUid, remoteSurface);

        detachFromParent(localSurface);
        detachFromParent(remoteSurface);
        addVideoView(videoContainer, localSurface);
        addVideoView(smallVideoContainer, remoteSurface);

        isSwapped = 0;
    }


    @Override
    public void onBackPressed() {
        // When connected, hangUp opens the confirm dialog and the back press is swallowed. Before
        // connection, hangUp has already started the cancel or refuse and called finish, and super
        // runs too.
        hangUp(true, true);
        if (!callConnected) {
            super.onBackPressed();
        }
    }

    /**
     * Chooses by role and state: an unconnected caller cancels and an unconnected receiver (action
     * 2) refuses. A connected side either asks for confirmation and returns without finishing, or,
     * for the caller, reports the end. The CallApi callbacks also call finish, so with canFinish
     * the activity may finish before the server answers.
     */
    private void hangUp(boolean mayConfirm, final boolean canFinish) {
        if (action == 1 && !callConnected) {
            cancelCall();
        } else if (action == 2 && !callConnected) {
            refuseCall();
        } else if (callConnected) {
            if (mayConfirm) {
                showCloseConfirm(canFinish);
                return;
            }
            if (action == 1) {
                endCall();
            }
        }
        if (canFinish && !this.isFinishing()) {
            this.finish();
        }
    }

    /**
     * "Yes" ends the call: the caller reports it through endCall, which finishes in its callbacks,
     * and the receiver finishes directly when canFinish is set. "No" only closes the dialog.
     */
    private void showCloseConfirm(final boolean canFinish) {
        DialogHelper.showColoredAlertDialog(this, "", ResourceUtils.getString(R.string.videochat_close_tip),
                ResourceUtils.getString(R.string.global_yes), ResourceUtils.getString(R.string.global_no), -1, getResources().getColor(R
                        .color.inke_color_1), new InkeAlertDialog.ButtonListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        if (action == 1) {
                          //如果是呼叫
                            endCall();
                        } else if (canFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void requestCall() {
        // On success the server's channel and wait_time replace the local values before joining. A
        // response without a channel is treated as a failure and shows the server's error message.
        callApi.requestCall(2, peerUser.uid, new HttpCallback<HttpResponse<CallRequestResultModel>>() {
            @Override
            public void onSuccess(HttpResponse<CallRequestResultModel> response) {
                CallRequestResultModel model = response.getData();
                if (model == null || StringUtil.isEmpty(model.channel)) {
                    ToastUtil.show(response.errorMsg);
                    VideoCallActivity.this.finish();
                    return;
                }

                channelName = model.channel;
                waitTime = model.wait_time;
                connectToChannel();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                VideoCallActivity.this.finish();
            }
        });
    }

    /**
     * Engine setup and joining happen only after the server accepts the answer; a failure shows
     * the error and finishes without ever joining.
     */
    private void acceptCall() {
        callApi.ackCallRequest(channelName, 1, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                setupEngineHandler();
                showLocalVideo();
                connectToChannel();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                VideoCallActivity.this.finish();
            }
        });
    }

    /**
     * The direct IM signal is sent only when the server returns error code 0; the activity
     * finishes whatever the outcome.
     */
    private void refuseCall() {
        callApi.ackCallRequest(channelName, -1, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                if (response != null && response.getErrorCode() == 0) {
                    IMManager.getInstance()
                            .sendCallSignalDirect(peerUser, true, isVideo, 2, "");
                }
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                finish();
            }
        });
    }

    /**
     * Receiver side of the wait timeout: reports -3 and finishes either way, with no IM signal.
     */
    private void timeoutCall() {
        callApi.ackCallRequest(channelName, -3, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                finish();
            }
        });
    }

    /**
     * The IM signal is sent whether or not the server call succeeds, so the peer learns of the
     * cancel even on a network failure.
     */
    private void cancelCall() {
        callApi.cancelCallRequest(channelName, -1, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                IMManager.getInstance().sendCallSignal(peerUser, isVideo, 1, "");
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                IMManager.getInstance().sendCallSignal(peerUser, isVideo, 1, "");
                finish();
            }
        });
    }

    private void endCall() {
        // Stops the chronometer and captures its text before the request, so the reported duration
        // (for example 01:23) excludes network time; the same text goes out on success and
        // failure.
        this.callChronometer.stop();
        final String elapsed = this.callChronometer.getText().toString();
        callApi.finishCallRequest(channelName, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                IMManager.getInstance()
                        .sendCallSignal(peerUser, isVideo, 4, elapsed);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                IMManager.getInstance()
                        .sendCallSignal(peerUser, isVideo, 4, elapsed);
                finish();
            }
        });
    }

    /**
     * Caller side of the wait timeout: the IM signal is sent in both outcomes, but the no-response
     * toast only on success.
     */
    private void notifyNoResponse() {
        callApi.cancelCallRequest(channelName, -2, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                IMManager.getInstance()
                        .sendCallSignal(peerUser, isVideo, 5, "");
                ToastUtil.show(getString(R.string.voice_call_noresp_sender), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                IMManager.getInstance()
                        .sendCallSignal(peerUser, isVideo, 5, "");
                finish();
            }
        });

    }

    /**
     * EventBus delivers this on the main thread. The toast depends on role and msg_type, but any
     * non-null event finishes the activity, including types with no toast.
     */
    public void onEventMainThread(VideoChatCMDMessageEvent event) {
        if (event == null) {
            return;
        }
        if (action == 1) {
            if (event.msg_type == 42) {
                ToastUtil.show(getString(R.string.voice_call_refuse_sender), Toast.LENGTH_SHORT);
            } else if (event.msg_type == 43) {
                ToastUtil.show(getString(R.string.voice_call_busy_sender), Toast.LENGTH_SHORT);
            }
        } else if (event.msg_type == 41) {
            ToastUtil.show(getString(R.string.voice_call_cancel_receive), Toast.LENGTH_SHORT);
        }
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    /**
     * An incoming phone call hangs up at once without the confirm dialog.
     */
    public void onEventMainThread(NotifyPhoneInEvent event) {
        if (event == null) {
            return;
        }
        hangUp(false, true);
    }

    /****************counter ****************/

    private void startTimeout(int timeInSec) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Fires once after timeInSec seconds (30 gives 30000 ms), and its ticks are ignored. The
        // caller then reports no response and the receiver reports a timeout; both paths finish
        // the activity.
        countDownTimer = new CountDownTimer(timeInSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (action == 1) {
                    notifyNoResponse();
                } else {
                    timeoutCall();
                }
            }
        };
        countDownTimer.start();
    }

    private void startCountdown(int timeInSec) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is long division that truncates before Math.round, so
                // 4980 ms shows 4.
                downTimerText.setText(String.valueOf(Math.round(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                showRemoteVideo();
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onDestroy() {
        // Timers are cancelled first so that no countdown or timeout callback starts network or
        // engine work during teardown.
        EventBus.getDefault().unregister(this);
        this.cancelTimer();
        this.releaseResources();
        if (engineEventHandler != null) {
            engineEventHandler.removeEventListener(this);
        }
        // Clearing the map also means a swap can no longer find two surfaces.
        if (surfaceViewMap != null) {
            surfaceViewMap.clear();
        }
        InKeApplication.getInstance().setInCall(false);
        super.onDestroy();
        Router.openLauncherIfNotAlive(this);
    }

    /**
     * Nulls the field so the next startTimeout or startCountdown finds nothing to cancel.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Leaves the channel and stops beauty, then stops the preview while rtcEngine is still set,
     * and finally destroys the engine and clears the field so a later getRtcEngine would build a
     * new one.
     */
    private void releaseResources() {
        this.leaveChannel();
        this.setLocalPreview(false, null, 0);
        RtcEngine.destroy();
        rtcEngine = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rechecks the full callPermissions set, because this callback can report only part of the
        // request as granted.
        if (InkePermission.hasPermissions(PermissionUtils.callPermissions)) {
            startCall();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial leads to the dialog that sends the user to system settings.
        showPermissionDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to InkePermission, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showPermissionDialog() {
        // The button sets returnedFromSettings before opening settings, so onResume either retries
        // startCall or shows this dialog again.
        DialogHelper.showOneButtonDialog(this, PermissionUtils.getPermissionTip(this), "",
                new InkeDialogOneButton.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.setCancelable(false);
                        returnedFromSettings = true;
                        PermissionUtils.openPermissionSettings(hostActivity);
                        dialog.cancel();
                    }
                });
    }

}
