/*
 * Keeps the process's one application object in a static field so other code can reach it and its
 * context without a reference. Two flags, set from outside, track background and call state, and
 * of the two only the call flag is read back here, by isBusy.
 */
package com.syvirio.yuemao;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.push.PushMessageHelper;
import com.syvirio.yuemao.mechanism.config.ConfigManager;
import com.syvirio.yuemao.mechanism.schedule.ScheduleManager;
import com.syvirio.yuemao.mechanism.serviceinfo.ServiceInfoManager;
import com.quavatro.ingkee.common.app.BaseInkeApplication;
import com.quavatro.ingkee.common.image.ImageLoader;

/**
 * 应用入口: 进程启动时初始化服务地址、配置、图片库、IM、推送和定时任务
 */
public class InKeApplication extends BaseInkeApplication {
    /**
     * Null until onCreate runs, so getAppContext throws a NullPointerException if it is called
     * before then.
     */
    private static InKeApplication instance;

    private boolean inBackground = true;
    private boolean inCall = false;

    public static InKeApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the managers start, so a manager that calls getInstance or getAppContext
        // during its init gets this object rather than null.
        instance = this;

        ServiceInfoManager.getInstance().initServiceInfo();
        ConfigManager.getInstance().init();
        ImageLoader.init(this);
        IMManager.getInstance().init();
        PushMessageHelper.initPushSdks(this);
        ScheduleManager.getInstance().start();
    }

    @Override
    protected boolean isDebugBuild() {
        // Masking the flags keeps only the debuggable bit, so the result is true just for a
        // package installed with that bit set.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    /**
     * 通话中
     */
    public boolean isBusy() {
        return inCall;
    }
}
