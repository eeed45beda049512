package com.syvirio.yuemao.business.voicevideochat;

import static com.syvirio.yuemao.ScreenTestSupport.assertShown;
import static com.syvirio.yuemao.ScreenTestSupport.grant;
import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.openChat;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.openedController;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static com.syvirio.yuemao.ScreenTestSupport.tapIn;
import static com.syvirio.yuemao.ScreenTestSupport.text;
import static com.syvirio.yuemao.backend.BackendTestSupport.await;
import static com.syvirio.yuemao.backend.BackendTestSupport.pause;
import static com.syvirio.yuemao.backend.BackendTestSupport.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.quavatro.ingkee.base.utils.android.ClickUtil;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.CallStore;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.voicevideochat.ui.VideoCallActivity;
import com.syvirio.yuemao.business.voicevideochat.ui.VoiceCallActivity;
import com.syvirio.yuemao.common.util.PermissionUtils;

import io.agora.rtc.RtcEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Voice and video calls between two users of the backend. The chat stand-in delivers to whoever
 * is logged in, so the caller's phone and the callee's phone take turns in this process; both call
 * screens stay open, and their media engines meet in the call's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBackendJobsTest {
    private static final int VIDEO_CALL_ITEM = 2;
    private static final int VOICE_CALL_ITEM = 3;
    private final CallStore calls = BackendServer.start().calls();
    private Activity main;

    public CallBackendJobsTest() throws Exception {
    }

    @Test
    public void voiceCallIsAnsweredThenHungUp() throws Exception {
        UserModel callee = phoneLogin("13900001001", "北");
        UserModel caller = signIn("13900001002", "南");
        ActivityController<VoiceCallActivity> call = call(openChat(main, callee), VOICE_CALL_ITEM, VoiceCallActivity.class, caller);
        assertEquals("1 1 0", state(caller));

        signIn("13900001001", "北");
        Activity incoming = incoming(VoiceCallActivity.class);
        assertEquals("南", text(incoming, R.id.txt_nick));
        tap(incoming, R.id.img_answer);
        // both media engines are in the channel: each screen shows the call's timer and controls
        await(() -> incoming.findViewById(R.id.chronometer).isShown());
        assertShown(call.get(), R.id.chronometer, R.id.img_mute, R.id.img_speakerphone);
        assertEquals("2 1 1", state(callee));

        hangUp(call, "13900001002", "南");
        assertEquals("3 1 1", state(caller));
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void videoCallIsAnsweredThenHungUp() throws Exception {
        UserModel callee = phoneLogin("13900001009", "左");
        UserModel caller = signIn("13900001010", "右");
        ActivityController<VideoCallActivity> call = call(openChat(main, callee), VIDEO_CALL_ITEM, VideoCallActivity.class, caller);

        signIn("13900001009", "左");
        Activity incoming = incoming(VideoCallActivity.class);
        tap(incoming, R.id.img_answer);
        // each screen sees the peer's video, counts down, then shows it beside its own
        await(() -> incoming.findViewById(R.id.lay_downtimer).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (Activity screen : new Activity[] {incoming, call.get()}) {
            assertShown(screen, R.id.chronometer, R.id.img_camera_switch);
            assertEquals(1, ((ViewGroup) screen.findViewById(R.id.small_video_container)).getChildCount());
        }

        hangUp(call, "13900001010", "右");
        assertEquals("3 1 1", state(caller));
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void videoCallRefused() throws Exception {
        UserModel callee = phoneLogin("13900001003", "东");
        UserModel caller = signIn("13900001004", "西");
        Activity call = call(openChat(main, callee), VIDEO_CALL_ITEM, VideoCallActivity.class, caller).get();

        signIn("13900001003", "东");
        Activity incoming = incoming(VideoCallActivity.class);
        tap(incoming, R.id.img_refuse);
        await(() -> incoming.getString(R.string.voice_call_refuse_receive).equals(lastMessageWith(caller)));
        assertEquals("3 1 -1", state(callee));
        assertTrue(incoming.isFinishing());

        // the server tells the caller's phone, whose screen closes with the notice
        signIn("13900001004", "西");
        await(call::isFinishing);
        assertTrue(ShadowToast.showedToast(call.getString(R.string.voice_call_refuse_sender)));
    }

    @Test
    public void callerCancelClosesTheRingingCalleesScreen() throws Exception {
        UserModel callee = phoneLogin("13900001011", "晴");
        UserModel caller = signIn("13900001012", "雨");
        Activity call = call(openChat(main, callee), VOICE_CALL_ITEM, VoiceCallActivity.class, caller).get();
        signIn("13900001011", "晴");
        Activity incoming = incoming(VoiceCallActivity.class);

        signIn("13900001012", "雨");
        tap(call, R.id.img_refuse);
        await(() -> "3 -1 0".equals(state(caller)));
        signIn("13900001011", "晴");
        await(incoming::isFinishing);
        assertTrue(ShadowToast.showedToast(incoming.getString(R.string.voice_call_cancel_receive)));
    }

    @Test
    public void callerCancelsBeforeAnAnswer() throws Exception {
        UserModel callee = phoneLogin("13900001005", "春");
        UserModel caller = signIn("13900001006", "秋");
        Activity call = call(openChat(main, callee), VOICE_CALL_ITEM, VoiceCallActivity.class, caller).get();
        tap(call, R.id.img_refuse);
        await(() -> call.getString(R.string.voice_call_cancel_sender).equals(lastMessageWith(callee)));
        assertEquals("3 -1 0", state(caller));
        assertTrue(call.isFinishing());

        // the callee's app gets the invitation, learns from the status that the call is over and opens no call screen
        signIn("13900001005", "春");
        pause();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(call.getString(R.string.voice_call_cancel_receive), lastMessageWith(caller));
    }

    @Test
    public void callingAUserWhoBlockedYouEndsWithTheServersMessage() throws Exception {
        UserModel callee = phoneLogin("13900001007", "夏");
        UserModel caller = signIn("13900001008", "冬");
        Activity chat = openChat(main, callee);
        BackendServer.start().users().shield(callee.uid, caller.uid, true);
        tapCallItem(chat, VOICE_CALL_ITEM);
        // built without opened's check, as the server's answer may have closed it already
        Activity call = Robolectric.buildActivity(VoiceCallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(call::isFinishing);
        assertEquals("blocked by this user", ShadowToast.getTextOfLatestToast());
        assertNull(calls.lastCall(callee.uid));
    }

    /**
     * The user's phone with the app in front: logged in, and the Message tab open, which logs the
     * chat client in. The phones take turns in this process, so what the app keeps per phone (the
     * call flag, the last click) starts here as on a phone that is not in a call.
     */
    private UserModel signIn(String phone, String nick) throws Exception {
        IMManager.getInstance().logout();
        InKeApplication.getInstance().setInCall(false);
        ClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication()));
        UserModel user = phoneLogin(phone, nick);
        grant(PermissionUtils.callPermissions);
        main = launch();
        tap(main, R.id.main_tab_message);
        return user;
    }

    /** Taps the chat's call item; the call screen waits for the answer of the call that the backend made. */
    private <T extends Activity> ActivityController<T> call(Activity chat, int item, Class<T> screen, UserModel caller)
            throws Exception {
        tapCallItem(chat, item);
        ActivityController<T> call = openedController(screen);
        assertEquals(call.get().getString(R.string.videochat_send_wait), text(call.get(), R.id.txt_msg));
        assertShown(call.get(), R.id.img_refuse);
        await(() -> calls.lastCall(caller.uid) != null);
        // and the app takes the channel from the answer
        pause();
        return call;
    }

    /**
     * On the caller's phone: hang up, confirm, and the finished screen ends as the host ends it
     * (leaving the channel and destroying the media engine; the stand-in's destroy releases every
     * engine of this process).
     */
    private void hangUp(ActivityController<? extends Activity> call, String phone, String nick) throws Exception {
        signIn(phone, nick);
        tap(call.get(), R.id.img_close);
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_dialog_left);
        await(call.get()::isFinishing);
        call.pause().stop().destroy();
        assertEquals(0, RtcEngine.liveEngines());
    }

    private static void tapCallItem(Activity chat, int item) {
        tap(chat, R.id.btn_more);
        ((ViewGroup) chat.findViewById(R.id.extend_menu)).getChildAt(item).performClick();
    }

    private static <T extends Activity> T incoming(Class<T> screen) throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        T incoming = opened(screen);
        assertShown(incoming, R.id.img_answer, R.id.img_refuse);
        return incoming;
    }

    /** The status, request_status and ack_status of the user's last call. */
    private String state(UserModel user) throws Exception {
        JSONObject call = calls.lastCall(user.uid);
        return call.getInt("status") + " " + call.getInt("request_status") + " " + call.getInt("ack_status");
    }

    /** The last message of the logged-in user's conversation with the peer, as the conversation list shows it. */
    private static String lastMessageWith(UserModel peer) {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(String.valueOf(peer.uid), EMConversation.EMConversationType.Chat, true);
        EMMessage last = conversation.getLastMessage();
        return last == null ? null : EaseCommonUtils.getMessageDigest(last, RuntimeEnvironment.getApplication());
    }

}
