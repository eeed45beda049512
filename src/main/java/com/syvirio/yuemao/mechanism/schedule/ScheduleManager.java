/*
 * Runs two repeating background jobs once start is called: a heartbeat upload every minute and a
 * service-config reload every ten minutes. Each ScheduledTask only posts a message to
 * ServiceHandler when its TaskScheduler fires it. The handler then does the work on the looper of
 * the thread that built the singleton. Message 1 sends the heartbeat request and message 2 calls
 * ConfigManager.loadServiceInfo.
 */
package com.syvirio.yuemao.mechanism.schedule;

import android.os.Handler;
import android.os.Message;

import com.syvirio.yuemao.business.main.model.SystemServiceCtrl;
import com.syvirio.yuemao.mechanism.config.ConfigManager;
import com.quavatro.ingkee.base.utils.concurrent.timer.ScheduledTask;
import com.quavatro.ingkee.base.utils.concurrent.timer.TaskScheduler;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.lang.ref.WeakReference;

/**
 * 长周期任务
 */
public class ScheduleManager {

    private static final String TAG = ScheduleManager.class.getSimpleName();

    private static ScheduleManager instance = null;

    /**
     * The JVM initializes this holder on first access, so getInstance creates the single manager
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final ScheduleManager instance = new ScheduleManager();
    }

    private ServiceHandler handler;

    private TaskScheduler networkScheduler;
    private NetworkCheckTask networkCheckTask;

    private TaskScheduler configScheduler;
    private ConfigRefreshTask configTask;

    /**
     * Holds the manager only weakly, and drops each message once the manager has been collected.
     */
    private static class ServiceHandler extends Handler {
        private WeakReference<ScheduleManager> weakManager;

        private ServiceHandler(ScheduleManager manager) {
            this.weakManager = new WeakReference<ScheduleManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakManager == null || weakManager.get() == null) {
                return;
            }
            ScheduleManager manager = weakManager.get();
            switch (msg.what) {
                case 1: // network check
                    manager.requestNetworkCheck();
                    break;
                case 2: // config refresh
                    ConfigManager.getInstance().loadServiceInfo();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private ScheduleManager() {
        // Handler() with no looper binds to the constructing thread's Looper and throws if that
        // thread has none, so the first getInstance call must come from a thread with a looper.
        this.handler = new ServiceHandler(this);

        this.networkScheduler = new TaskScheduler();
        this.configScheduler = new TaskScheduler();
    }

    public static ScheduleManager getInstance() {
        return instance == null ? SingletonHolder.instance : instance;
    }

    public void start() {
        this.startNetworkCheck();
        this.startConfigRefresh();
    }

    private void startNetworkCheck() {
        try {
            this.networkCheckTask = new NetworkCheckTask();
            // Passes an initial delay of 0 and a period of 60000 ms, which is one minute.
            this.networkScheduler.schedule(this.networkCheckTask, 0L, 60000L);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("e =" + e.toString());
        }
    }

    private void startConfigRefresh() {
        try {
            this.configTask = new ConfigRefreshTask();
            // Passes an initial delay of 0 and a period of 600000 ms, which is ten minutes.
            this.configScheduler.schedule(this.configTask, 0L, 600000L);
        } catch (Exception e) {
            Logger.error("e = " + e.toString());
        }
    }

    private void requestNetworkCheck() {
        // The heartbeat is sent without acting on the result: both callbacks are empty, so a
        // failed upload is neither retried nor reported before the next one-minute tick.
        SystemServiceCtrl.uploadHeartbeat(new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {

            }
        }).subscribe(new DefaultSubscriber("requestLogNetWorCheckData()"));
    }


    /**
     * 长任务 1分钟保活
     */
    private class NetworkCheckTask extends ScheduledTask {

        @Override
        public void run() {
            if (handler != null) {
                // Removing any pending message 1 first keeps at most one heartbeat queued, so a
                // busy looper cannot pile up back-to-back uploads.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 长任务 10分钟刷新配置
     */
    private class ConfigRefreshTask extends ScheduledTask {

        @Override
        public void run() {
            if (handler != null) {
                // Unlike the network task, earlier pending message 2 entries are not removed
                // before sending.
                handler.sendEmptyMessage(2);
            }
        }
    }

}
