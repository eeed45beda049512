/*
 * Robolectric tests that play user jobs on the app's screens against the backend server, then read
 * the backend's UserStore to see what the app sent. Each test logs in its own phone number with
 * phoneLogin, which also leaves the app logged in as that user; a later phoneLogin switches the
 * app to the other user. Screens are driven by taps, touch events and activity results, and await
 * spins the main looper until the answer shows on screen or in the store, for up to thirty
 * seconds. Small helpers open a home page or the profile edit screen and feed the record button
 * its touches.
 */
package com.syvirio.yuemao.business.user;

import static com.syvirio.yuemao.ScreenTestSupport.assertShown;
import static com.syvirio.yuemao.ScreenTestSupport.grant;
import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.openChat;
import static com.syvirio.yuemao.ScreenTestSupport.openFromMyTab;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static com.syvirio.yuemao.ScreenTestSupport.tapIn;
import static com.syvirio.yuemao.ScreenTestSupport.text;
import static com.syvirio.yuemao.backend.BackendTestSupport.await;
import static com.syvirio.yuemao.backend.BackendTestSupport.phoneLogin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.storage.AppDirs;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.UserStore;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.business.push.PushMessageHelper;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.activity.UserInfoEditActivity;
import com.syvirio.yuemao.business.user.home.ui.activity.UserHomeActivity;
import com.syvirio.yuemao.business.user.setting.ui.activity.UserSettingActivity;
import com.syvirio.yuemao.common.location.GeoLocation;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.photopicker.PhotoPicker;
import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.schedule.ScheduleManager;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The user jobs that go through the backend: home pages, blocking, settings, heartbeat, location, chat records, profile edits. */
@RunWith(RobolectricTestRunner.class)
public class UserBackendJobsTest {
    /**
     * Read by the tests to check what the app saved, and written to set up a state, such as a
     * shield or a full profile, that the screens then meet.
     */
    private final UserStore users = BackendServer.start().users();

    /**
     * The field initializer calls BackendServer.start(), which throws Exception, and Java requires
     * every constructor to declare a checked exception that an instance initializer can throw.
     */
    public UserBackendJobsTest() throws Exception {
    }

    @Test
    public void homeListOpensAUsersHomePage() throws Exception {
        phoneLogin("13900000001", "甲");
        RecyclerView list = (RecyclerView) launch().findViewById(R.id.recyclerView);
        // Waits both for a row past the banner at position 0 and for its holder to be laid out,
        // since the click needs the row's view.
        await(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity home = opened(UserHomeActivity.class);
        RecyclerView page = (RecyclerView) home.findViewById(R.id.home_page_recyclerview);
        // The page's adapter can still be null when the screen opens, so the wait checks it before
        // counting rows.
        await(() -> page.getAdapter() != null && page.getAdapter().getItemCount() > 1);
        // the head, the service time line and one row per service of the first user of home.json
        assertEquals(4, page.getAdapter().getItemCount());
        assertEquals("小雨", text(home, R.id.txt_nick));
        // The service time row sits at position 1, under the head; it is scrolled into view so its
        // text is bound before it is compared.
        page.scrollToPosition(1);
        await(() -> "服务时间：10:00 - 23:00".equals(text(home, R.id.txt_service_time)));
    }

    @Test
    public void ownHomePageShowsOwnProfile() throws Exception {
        phoneLogin("13900000002", "乙");
        Activity home = openFromMyTab(R.id.lay_userinfo, UserHomeActivity.class);
        await(() -> home.findViewById(R.id.txt_nick) != null);
        // 乙 is the nick phoneLogin stored for this user, so the page must show the logged-in
        // user's own profile.
        assertEquals("乙", text(home, R.id.txt_nick));
    }

    @Test
    public void blockAndUnblockFromTheMoreMenu() throws Exception {
        UserModel me = phoneLogin("13900000003", "丙");
        Activity home = openHome(launch(), 10002);
        tap(home, R.id.more);
        // The block item asks for a confirmation whose left button confirms; the backend's shield
        // record for the pair is awaited because the request answers later.
        tapInDialog(R.id.txt_pullblack);
        tapInDialog(R.id.btn_dialog_left);
        await(() -> users.shielded(me.uid, 10002));
        tap(home, R.id.more);
        // Unblocking goes through the same menu item, but with no confirmation tap before the
        // shield is expected to be gone.
        tapInDialog(R.id.txt_pullblack);
        await(() -> !users.shielded(me.uid, 10002));
    }

    @Test
    public void chatKeepsTheTextRecordAndABlockedUserCannotSend() throws Exception {
        UserModel me = phoneLogin("13900000004", "丁");
        Activity chat = openChat(launch(), new UserModel(10003, "", ""));
        send(chat, "你好");
        // The record is checked as the JSON text of all stored messages: first the text, then the
        // sender and receiver pair, with uid before to_uid.
        await(() -> users.messages().toString().contains("\"msg_text\":\"你好\""));
        assertTrue(users.messages().toString().contains("\"uid\":" + me.uid + ",\"to_uid\":10003"));

        // The backend is told that user 10003 shields the logged-in user; a new chat screen is
        // then opened for the second send.
        users.shield(10003, me.uid, true);
        chat = openChat(launch(), new UserModel(10003, "", ""));
        send(chat, "在吗");
        assertEquals(chat.getString(R.string.chat_fragment_by_shield), ShadowToast.getTextOfLatestToast());
        assertFalse(users.messages().toString().contains("在吗"));
    }

    @Test
    public void settingsShowTheBoundPhoneAndVersionAndLogoutEndsTheSession() throws Exception {
        phoneLogin("13900000005", "戊");
        // The uid and sid are copied before logout, since afterwards the app no longer holds them
        // and the backend must be asked about that exact session.
        JSONObject session = new JSONObject().put("uid", UserManager.ins().getUid()).put("sid", UserManager.ins().getSid());
        Activity settings = openFromMyTab(R.id.lay_setting, UserSettingActivity.class);
        await(() -> "13900000005".equals(text(settings, R.id.txt_bind_phone)));
        assertEquals("当前版本：1.0.0", text(settings, R.id.txt_version));

        tap(settings, R.id.lay_logout);
        // sessionUser answers 0 for the kept session once the backend has ended it; the app's
        // logged-out state and the login screen are then awaited in turn.
        await(() -> users.sessionUser(session) == 0);
        await(() -> !UserManager.ins().isLogin());
        opened(LoginActivity.class);
    }

    @Test
    public void heartbeatPushIdsAndLocationShowOnTheHomePage() throws Exception {
        UserModel me = phoneLogin("13900000006", "己");
        // the start-up chores of an app that opens logged in: heartbeat and push registration
        ScheduleManager.getInstance().start();
        PushMessageHelper.initPushSdks(RuntimeEnvironment.getApplication());
        AMapLocation location = new AMapLocation("gps");
        location.setCity("杭州市");
        location.setLongitude(120.15);
        location.setLatitude(30.28);
        // A gps fix for 杭州市 at 120.15, 30.28 is fed to the app's last location; the wait below
        // then watches the backend for a push id under the key "5" for this user.
        GeoLocation.getLastLocation().updateLocation(location);
        await(() -> users.pushIds(me.uid).has("5"));

        // A second user logs in and opens the first user's page, so 杭州市，在线 there shows that the
        // first app's city and online state reached the backend and come back to someone else.
        phoneLogin("13900000007", "庚");
        Activity home = openHome(launch(), me.uid);
        await(() -> "杭州市，在线".equals(text(home, R.id.txt_distance)));
    }

    @Test
    public void profileEditSavedTwiceKeepsPortraitPhotosAndVoice() throws Exception {
        BackendServer server = BackendServer.start();
        UserModel me = phoneLogin("13900000008", "辛");
        // Placeholder images and a 16-byte voice clip are stored on the server and set on the
        // profile directly, so the edit screen loads a full profile with no upload from the app.
        String photo = server.storePlaceholder("#888888", 8, 8);
        String voice = server.store("voice", new byte[16]);
        users.updateProfile(me.uid, new JSONObject().put("portrait", server.storePlaceholder("#444444", 8, 8))
                .put("photo_list", photo).put("voice_url", voice).put("voice_time", 5).put("birthday", "1990-01-01"));
        // The profile's JSON text before the edits; two saves with nothing changed must leave it
        // equal, character for character.
        String before = users.profile(me.uid).toString();
        MainActivity main = launch();
        // Two rounds, so the second save starts from the profile that the first save left behind.
        for (int i = 0; i < 2; i++) {
            Router.openUserHome(main, me);
            tap(opened(UserHomeActivity.class), R.id.rbtn);
            UserInfoEditActivity edit = opened(UserInfoEditActivity.class);
            // The presenter's nick reaching 辛 marks the profile as loaded into the edit screen
            // before save is tapped.
            await(() -> UserInfoEditPresenter.getInstance().getNick().equals("辛"));
            tap(edit, R.id.rbtn);
            await(edit::isFinishing);
        }
        JSONObject after = users.profile(me.uid);
        assertEquals(before, after.toString());
        // The photo was stored by name while the profile keeps the server's full URL, so the name
        // is prefixed with server.url("/") for the comparison; the voice URL is compared as it was
        // set.
        assertEquals(server.url("/" + photo), after.getJSONArray("photo_list").getString(0));
        assertEquals(voice, after.getString("voice_url"));
    }

    @Test
    public void aRecordingThatTheSystemCancelsIsDropped() throws Exception {
        UserModel me = phoneLogin("13900000010", "癸");
        grant(PermissionUtils.RECORD_PERMISSIONS);
        UserInfoEditActivity edit = openProfileEdit(launch(), me);
        startRecording(edit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A cancel, as the system sends when it takes the touch away, must close the recording
        // dialog at once.
        touch(edit, MotionEvent.ACTION_CANCEL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // past the longest recording: no clip is kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The record button is still shown and the clip row lay_record is not, so nothing was kept
        // once the time limit passed.
        assertShown(edit, R.id.txt_recording);
        assertFalse(edit.findViewById(R.id.lay_record).isShown());
    }

    @Test
    public void aPickedPhotoThatIsNoImageIsUploadedAsItIs() throws Exception {
        BackendServer server = BackendServer.start();
        UserModel me = phoneLogin("13900000011", "子");
        users.updateProfile(me.uid, new JSONObject().put("portrait", server.storePlaceholder("#444444", 8, 8)).put("birthday", "1990-01-01"));
        UserInfoEditActivity edit = openProfileEdit(launch(), me);
        // as a device decodes: no bitmap from a file that holds no image
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File picked = new File(AppDirs.getImageDir(), "picked.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), "no image".getBytes("UTF-8"));
        RecyclerView photos = (RecyclerView) edit.findViewById(R.id.rv_photo);
        await(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // The first cell of the photo grid opens the picker for a result; its intent is taken from
        // the shadow and answered with RESULT_OK and the file's path under
        // PhotoPicker.EXTRA_SELECTED_PHOTOS.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        tap(edit, R.id.rbtn);
        await(edit::isFinishing);
        String photo = users.profile(me.uid).getJSONArray("photo_list").getString(0);
        // The kept URL minus the server prefix names the stored file, whose bytes must equal the
        // picked file's, so the app uploaded it unchanged.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.file(photo.substring(server.url("/").length())));
    }

    @Test
    public void aPhotoRemovedAfterAFailedSaveIsNotSavedAgain() throws Exception {
        BackendServer server = BackendServer.start();
        UserModel me = phoneLogin("13900000012", "丑");
        grant(PermissionUtils.RECORD_PERMISSIONS);
        users.updateProfile(me.uid, new JSONObject().put("portrait", server.storePlaceholder("#444444", 8, 8))
                .put("photo_list", server.storePlaceholder("#888888", 8, 8)).put("birthday", "1990-01-01"));
        UserInfoEditActivity edit = openProfileEdit(launch(), me);
        // a two-second recording, whose upload fails: no file is recorded here
        startRecording(edit);
        // Two seconds pass on the main looper between press and release, giving the recording a
        // length; the save then ends in the upload error toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(edit, MotionEvent.ACTION_UP);
        tap(edit, R.id.rbtn);
        await(() -> edit.getString(R.string.userinfo_edit_record_upload_error_tip).equals(ShadowToast.getTextOfLatestToast()));

        // the user removes the photo and the recording, and saves again
        RecyclerView photos = (RecyclerView) edit.findViewById(R.id.rv_photo);
        // The first photo's delete button and the recording's delete button are tapped before the
        // second save, which must finish the screen and leave photo_list empty.
        tapIn(photos.findViewHolderForAdapterPosition(0).itemView, R.id.iv_del_photo);
        tap(edit, R.id.img_record_del);
        tap(edit, R.id.rbtn);
        await(edit::isFinishing);
        assertEquals(0, users.profile(me.uid).getJSONArray("photo_list").length());
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        phoneLogin("13900000009", "壬");
        AdapterView<?> gallery = (AdapterView<?>) launch().findViewById(R.id.gallery);
        await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
        // The first banner item is clicked with no view; the next activity started on the
        // application must be the web screen, with the banner page's URL somewhere in its extras.
        gallery.performItemClick(null, 0, 0);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(InKeWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()).contains(BackendServer.start().url("/shanshan/about-we.html")));
    }

    /**
     * Opens the home page of any uid through Router, with an empty nick and third field, and
     * answers the activity that opened.
     */
    private static Activity openHome(MainActivity main, int uid) {
        Router.openUserHome(main, new UserModel(uid, "", ""));
        return opened(UserHomeActivity.class);
    }

    /** The profile edit screen, as the user's own home page opens it, with the profile loaded. */
    private static UserInfoEditActivity openProfileEdit(MainActivity main, UserModel me) throws Exception {
        Router.openUserHome(main, me);
        tap(opened(UserHomeActivity.class), R.id.rbtn);
        UserInfoEditActivity edit = opened(UserInfoEditActivity.class);
        // The presenter's nick equal to the user's own marks the profile as loaded before the
        // caller edits or saves.
        await(() -> UserInfoEditPresenter.getInstance().getNick().equals(me.nick));
        return edit;
    }

    /** Holds the record button down; the first press only asks for the microphone. */
    private static void startRecording(Activity edit) {
        touch(edit, MotionEvent.ACTION_DOWN);
        touch(edit, MotionEvent.ACTION_UP);
        touch(edit, MotionEvent.ACTION_DOWN);
    }

    /**
     * Sends one touch action at the origin to the record button; the assertion fails if the button
     * does not consume it, and idling the looper runs whatever the touch posted before the next
     * step.
     */
    private static void touch(Activity edit, int action) {
        View button = edit.findViewById(R.id.txt_recording);
        long now = SystemClock.uptimeMillis();
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        tap(chat, R.id.btn_send);
    }

    /**
     * Each step of the block flow shows a new dialog, so the tap always goes to the one shown
     * last.
     */
    private static void tapInDialog(int id) {
        tapIn(ShadowDialog.getLatestDialog(), id);
    }

}
