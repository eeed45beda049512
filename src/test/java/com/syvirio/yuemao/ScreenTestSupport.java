package com.syvirio.yuemao;

import static com.syvirio.yuemao.backend.BackendTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.syvirio.yuemao.business.launcher.ui.LauncherActivity;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.business.message.ui.ChatActivity;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens the way the app does: a user logged in as a login reply leaves it, permissions
 * granted as a user grants them, the launcher started as the home screen starts it, and each next
 * screen built from the intent that the app started.
 */
public final class ScreenTestSupport {

    public static UserModel login(int uid) {
        LoginResultModel result = new LoginResultModel();
        result.uid = uid;
        result.sid = "sid" + uid;
        result.expire_time = String.valueOf(System.currentTimeMillis() / 1000 + 86400);
        result.profile = user(uid);
        UserManager.ins().login(result);
        return result.profile;
    }

    public static UserModel user(int uid) {
        UserModel user = new UserModel();
        user.uid = uid;
        user.nick = "user" + uid;
        return user;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The launcher, with the permissions it asks for granted, opens the main shell. */
    public static MainActivity launch() {
        grant(PermissionUtils.requiredPermissions);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        return opened(MainActivity.class);
    }

    /** The main shell's My tab, and the screen that one of its entries opens. */
    public static <T extends Activity> T openFromMyTab(int entry, Class<T> screen) {
        MainActivity main = launch();
        tap(main, R.id.main_tab_my);
        tap(main, entry);
        return opened(screen);
    }

    /** The chat with the peer, as a user's home page opens it from the screen. */
    public static Activity openChat(Activity from, UserModel peer) throws Exception {
        Router.openChatFromUser(from, peer);
        Activity chat = opened(ChatActivity.class);
        // the chat screen asks for the block state as it opens
        pause();
        return chat;
    }

    /** Builds the next screen that the app started, and checks it stays open. */
    public static <T extends Activity> T opened(Class<T> screen) {
        return openedController(screen).get();
    }

    /** As opened, with the screen's controller, to end its life as the host does after it finishes. */
    public static <T extends Activity> ActivityController<T> openedController(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        assertFalse(screen.getSimpleName() + " finished", controller.get().isFinishing());
        return controller;
    }

    /** Clicks the view with the id under the root, in a screen or a dialog. */
    public static void tapIn(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapIn(Dialog dialog, int id) {
        tapIn(dialog.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with the id under the root; null when there is none. */
    public static String textIn(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    public static String text(Activity activity, int id) {
        return textIn(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return textIn(dialog.getWindow().getDecorView(), id);
    }

    public static void tap(Activity activity, int id) {
        assertShown(activity, id);
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void assertShown(Activity activity, int... ids) {
        assertShown(activity.getWindow().getDecorView(), ids);
    }

    public static void assertShown(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            assertNotNull(name + " missing", view);
            assertTrue(name + " not shown", view.isShown());
        }
    }
}
