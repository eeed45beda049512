package com.syvirio.yuemao.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.network.http.HttpExecutor;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.business.login.ui.LoggedEditUserInfoActivity;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.common.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as Android's host would, under Robolectric (`mvn -B -Pstart test`; it is
 * not a test). HostSetup has started the backend stand-in and pointed the service-info setting at
 * it before the application was created. The host grants the permissions, launches the launcher
 * intent and follows each activity the app starts: it pauses, stops and destroys the others as
 * they are covered or finish, hands results back, prints each screen's name and saves its
 * screenshot to target/screens/. It plays the user through the first start: phone login with the
 * code the backend sent, the first-login profile, then the main screen's Home tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private static final String PHONE = "13800138000";

    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    private final List<Task> stack = new ArrayList<>();
    private int screenCount;

    /** An activity the host runs, with the request that started it. */
    private static class Task {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        boolean resumed;
        boolean stopped;
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        shadowOf(app).grantPermissions(PermissionUtils.requiredPermissions);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        follow();

        // not logged in: phone login with the code the backend sends to the phone
        Activity login = expect(LoginActivity.class);
        type(login, R.id.edit_phone_login_phonenum, PHONE);
        tap(login, R.id.check_bind_count_down);
        String code = BackendServer.start().users().codeSentTo(PHONE);
        System.out.println("the user reads the code sent to " + PHONE + ": " + code);
        type(login, R.id.edit_phone_login_verifycode, code);
        tap(login, R.id.btn_phone_login);
        follow();

        // first login: portrait (picked, then cropped), nick, gender and birthday, then commit
        Activity profile = expect(LoggedEditUserInfoActivity.class);
        tap(profile, R.id.user_portrait);
        follow();
        Dialog crop = ShadowDialog.getLatestDialog();
        show(crop.getClass().getSimpleName(), crop.getWindow().getDecorView());
        crop.findViewById(R.id.crop_ok).performClick();
        type(profile, R.id.edit_nick, "小明");
        tap(profile, R.id.lay_male);
        tap(profile, R.id.txt_birth);
        Dialog birth = ShadowDialog.getLatestDialog();
        show(birth.getClass().getSimpleName(), birth.getWindow().getDecorView());
        birth.findViewById(R.id.tv_ok).performClick();
        settle();
        show(profile.getClass().getSimpleName(), profile.getWindow().getDecorView());
        tap(profile, R.id.btn_commit);
        follow();

        // the main screen, on its Home tab
        expect(MainActivity.class);
    }

    /** Starts the activity the intent names, as the host does; null caller for the launcher. */
    private void open(Intent intent, Activity caller) throws Exception {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            answerAsSystem(intent, caller);
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        Task top = top();
        for (Task task : stack) {
            boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && task == top;
            if (reuse && task.controller.get().getClass().getName().equals(info.name)) {
                for (Task above : stack.subList(stack.indexOf(task) + 1, stack.size())) {
                    above.controller.get().finish();
                }
                pause(top);
                task.controller.newIntent(intent);
                return;
            }
        }
        pause(top);
        Task task = new Task();
        task.intent = intent;
        task.caller = caller;
        task.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        task.resumed = true;
        stack.add(task);
        show(task);
        if (top != null && !top.controller.get().isFinishing()) {
            stop(top);
        }
    }

    /**
     * What the system's own screens answer: the document picker gives the user's photo; any other
     * request is left unanswered (canceled).
     */
    private void answerAsSystem(Intent intent, Activity caller) throws IOException {
        ShadowActivity shadow = shadowOf(caller);
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x4D, 0xD0, 0xE1));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("system picker: the user picks " + photo.getName());
            shadow.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } else {
            System.out.println("system: no app handles " + intent);
            shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Follows the app until it rests: opens each activity it starts, ends those that finish
     * (handing their result back) and resumes the one then on top.
     */
    private void follow() throws Exception {
        while (true) {
            settle();
            Task top = top();
            ShadowActivity.IntentForResult next = shadowOf(top.controller.get()).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode >= 0 ? top.controller.get() : null);
                continue;
            }
            Task finishing = null;
            for (Task task : stack) {
                if (task.controller.get().isFinishing()) {
                    finishing = task;
                }
            }
            if (finishing != null) {
                pause(finishing);
                stack.remove(finishing);
                top = top();
                if (top != null && !top.resumed) {
                    if (top.stopped) {
                        top.controller.restart();
                        top.stopped = false;
                    }
                    if (finishing.caller == top.controller.get()) {
                        ShadowActivity shadow = shadowOf(finishing.controller.get());
                        shadowOf(top.controller.get()).receiveResult(finishing.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    top.controller.resume();
                    top.resumed = true;
                    settle();
                    show(top);
                }
                stop(finishing);
                finishing.controller.destroy();
                continue;
            }
            if (!top.resumed) {
                top.controller.resume();
                top.resumed = true;
                show(top);
                continue;
            }
            return;
        }
    }

    private Task top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void pause(Task task) {
        if (task != null && task.resumed) {
            task.controller.pause();
            task.resumed = false;
        }
    }

    private void stop(Task task) {
        if (!task.stopped) {
            task.controller.stop();
            task.stopped = true;
        }
    }

    /** Lets time pass on the main thread until no request has run for half a second (10 s at most). */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            quiet = HttpExecutor.getHttpClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    private Activity expect(Class<? extends Activity> screen) {
        Activity shown = top().controller.get();
        if (!screen.isInstance(shown)) {
            throw new IllegalStateException("the app shows " + shown.getClass().getSimpleName() + ", not " + screen.getSimpleName());
        }
        return shown;
    }

    private void type(Activity activity, int id, String text) throws InterruptedException {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    private void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    private void show(Task task) throws IOException, InterruptedException {
        settle();
        Activity activity = task.controller.get();
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /**
     * Prints the screen's name and saves what its window shows: it draws the window, lets the
     * animations that the first frame starts (such as images fading in) run, and draws it again.
     */
    private void show(String name, View window) throws IOException, InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        settle();
        bitmap.eraseColor(Color.BLACK);
        window.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++screenCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " (" + file + ")");
    }
}
