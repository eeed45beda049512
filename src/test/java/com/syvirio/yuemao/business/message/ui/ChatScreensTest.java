/*
 * Robolectric tests that log in user 1, open the chat, voice call, video call and web screens
 * through Router or the My tab, and check the expected view ids on the activity that opens. The
 * call tests grant the screen's permission list first, then open the call from the application
 * context with CALLER as the other side.
 */
package com.syvirio.yuemao.business.message.ui;

import static com.syvirio.yuemao.ScreenTestSupport.assertShown;
import static com.syvirio.yuemao.ScreenTestSupport.grant;
import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.login;
import static com.syvirio.yuemao.ScreenTestSupport.openFromMyTab;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.user;

import com.hyphenate.easeui.domain.MessageUserModel;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.voicevideochat.ui.VideoCallActivity;
import com.syvirio.yuemao.business.voicevideochat.ui.VoiceCallActivity;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.mechanism.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat with another user, calls coming in from them, and a web page of the My tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * The other side of both incoming calls: uid 2, nick user2, with an empty third field.
     */
    private static final MessageUserModel CALLER = new MessageUserModel(2, "user2", "");

    @Test
    public void chat() {
        login(1);
        // as the message button of user 2's home page opens it
        Router.openChatFromUser(launch(), user(2));
        assertShown(opened(ChatActivity.class), R.id.list, R.id.et_sendmessage, R.id.btn_more);
    }

    @Test
    public void voiceCall() {
        // Granted before the call opens, so the call screen starts with its permissions already
        // held.
        grant(PermissionUtils.VOICE_PERMISSIONS);
        login(1);
        // as the chat manager opens a live call invitation
        Router.openVoiceCall(RuntimeEnvironment.getApplication(), CALLER, "channel", 30);
        assertShown(opened(VoiceCallActivity.class), R.id.txt_nick, R.id.txt_msg, R.id.img_answer, R.id.img_refuse);
    }

    @Test
    public void videoCall() {
        grant(PermissionUtils.videoPermissions);
        login(1);
        Router.openVideoCall(RuntimeEnvironment.getApplication(), CALLER, "channel", 30);
        assertShown(opened(VideoCallActivity.class), R.id.video_container, R.id.txt_nick, R.id.img_answer, R.id.img_refuse);
    }

    @Test
    public void webPage() {
        login(1);
        assertShown(openFromMyTab(R.id.lay_help, InKeWebActivity.class), R.id.title, R.id.webview);
    }
}
