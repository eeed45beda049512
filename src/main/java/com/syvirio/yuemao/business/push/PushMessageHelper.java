/*
 * Sets up the JPush, Getui and Xiaomi push SDKs and routes incoming push text to the dispatcher.
 * handlePushMessage parses the JSON into a PushModel on the caller's thread. dispatchPushModel
 * then works on an IO thread: it drops models whose taskid is already stored and saves the rest in
 * PushRecordStore. It then switches to the main thread to hand them to PushDispatcher, with errors
 * reported through CrashReportAction1.
 */
package com.syvirio.yuemao.business.push;

import android.app.Application;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.syvirio.yuemao.business.push.dispatch.PushDispatcher;
import com.syvirio.yuemao.common.crash.CrashReportAction1;
import com.igexin.sdk.PushManager;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushMessageHelper {

    /**
     * This must run before push callbacks are expected, because it registers
     * GTMessageReceiverService as Getui's intent service; the Xiaomi logger is replaced with empty
     * methods so that SDK prints nothing.
     */
    public static void initPushSdks(Application application) {
        JPushInterface.setDebugMode(false);

        JPushInterface.init(application);

        PushManager.getInstance().initialize(application.getApplicationContext(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), GTMessageReceiverService.class);

        MiPushClient.registerPush(application,
                "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        // 小米 push 日志不输出
        Logger.setLogger(ResourceUtils.getAppContext(), new LoggerInterface() {

            @Override
            public void log(String content, Throwable t) {
            }

            @Override
            public void log(String content) {
            }
        });
    }

    /**
     * An empty or null message is logged together with its source and dropped. The Single has no
     * scheduler, so parsing runs on the calling thread, and a null parse result is never
     * dispatched.
     */
    static void handlePushMessage(final String message, final String from) {
        if (StringUtil.isEmpty(message)) {
            com.quavatro.ingkee.base.utils.log.Logger.log("推送内容为空 json:%s, from: %s", message, from);
            return;
        }

        Single.just(message)
                .map(new Func1<String, PushModel>() {
                    @Override
                    public PushModel call(String s) {
                        return parse(s);
                    }

                    public PushModel parse(String message) {
                        return JsonUtils.fromJson(message, PushModel.class);
                    }
                })
                .doOnSuccess(new Action1<PushModel>() {
                    @Override
                    public void call(PushModel pushModel) {
                        onParsed(pushModel);
                    }

                    // The body is empty, so this doOnSuccess step leaves the flow unchanged.
                    public void onParsed(PushModel pushModel) {
                    }
                })
                .subscribe(new Action1<PushModel>() {
                    @Override
                    public void call(PushModel pushModel) {
                        dispatchIfPresent(pushModel);
                    }

                    public void dispatchIfPresent(PushModel pushModel) {
                        if (pushModel != null) {
                            dispatchPushModel(pushModel);
                        }
                    }
                });
    }

    /**
     * The duplicate check and the insert run one after the other on Schedulers.io(). Example: two
     * models with taskid "t1" arrive in turn; the first finds no row, is saved and dispatched, and
     * the second finds the row and is filtered out. A model whose taskid is null or empty is never
     * treated as a duplicate, because hasTaskId returns false for it.
     */
    static void dispatchPushModel(@NonNull PushModel pushModel) {
        Observable.just(pushModel)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<PushModel, Boolean>() {
                    @Override
                    public Boolean call(PushModel pushModel) {
                        return isNotDuplicate(pushModel);
                    }

                    public Boolean isNotDuplicate(PushModel pushModel) {
                        return pushModel != null && !PushRecordStore.hasTaskId(pushModel.taskid);
                    }
                })
                .doOnNext(new Action1<PushModel>() {
                    @Override
                    public void call(PushModel pushModel) {
                        persist(pushModel);
                    }

                    public void persist(PushModel pushModel) {
                        PushRecordStore.saveRecord(pushModel);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushModel>() {
                               @Override
                               public void call(PushModel pushModel) {
                                   dispatch(pushModel);
                               }

                               public void dispatch(PushModel pushModel) {
                                   PushDispatcher.getInstance().dispatch(pushModel);
                               }
                           }, new CrashReportAction1("推送消息处理器 PushInfoManager")
                );
    }

    /**
     * 为所有推送通道上报空的注册 id
     */
    public static void bindAllPushTokens() {
        // Each type is posted independently in the order 6, 2, 5, and every response is ignored.
        BindThirdPartyPush.registerPushType6("").subscribe();
        BindThirdPartyPush.registerPushType2("").subscribe();
        BindThirdPartyPush.registerPushType5("").subscribe();
    }
}
