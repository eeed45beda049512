package com.syvirio.yuemao.backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.syvirio.yuemao.mechanism.serviceinfo.ServiceInfoManager;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rx.observers.TestSubscriber;

/**
 * Starts the backend stand-in and points the app's service info at it the way the app does at
 * start (bootstrap entry, then refresh); await runs the main looper until a condition holds.
 */
public final class BackendTestSupport {

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        ResourceUtils.setContext(RuntimeEnvironment.getApplication());
        ServiceInfoManager.getInstance().initServiceInfo();
        refresh();
        return server;
    }

    public static TestSubscriber<ServiceInfoModel> refresh() throws Exception {
        final TestSubscriber<ServiceInfoModel> subscriber = new TestSubscriber<>();
        ServiceInfoManager.getInstance().getServiceInfo(false).subscribe(subscriber);
        await(() -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        return subscriber;
    }

    /**
     * A user of the backend (made at the phone's first login, with the nick), logged in on the app
     * as its phone login leaves it: the code sent to the phone, then the login reply.
     */
    public static UserModel phoneLogin(String phone, String nick) throws Exception {
        refresh();
        UserStore users = BackendServer.start().users();
        users.sendCode(phone);
        LoginResultModel result = JsonUtils.fromJson(users.login(phone, users.codeSentTo(phone)).toString(), LoginResultModel.class);
        result.profile = JsonUtils.fromJson(users.updateProfile(result.uid, new JSONObject().put("nick", nick)).toString(), UserModel.class);
        UserManager.ins().login(result);
        return result.profile;
    }

    /** Runs the main looper for a second, for backend answers that nothing on screen marks. */
    public static void pause() throws Exception {
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 1000);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
