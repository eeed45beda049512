package com.syvirio.yuemao.business.push.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.push.PushModel;
import com.syvirio.yuemao.common.util.AppUtil;

public class PushDispatcher {

    /**
     * 饿汉模式
     */
    private static final PushDispatcher instance = new PushDispatcher();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 执行清理的Runnable
     */
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            AppUtil.cleanup(InKeApplication.getAppContext());
        }
    };

    /**
     * push动作的处理
     */
    private PushActionHandler actionHandler;

    /**
     * 私有化构造方法
     */
    private PushDispatcher() {
        this.actionHandler = new PushActionHandler();
    }

    /**
     * 返回单实例
     */
    public static PushDispatcher getInstance() {
        return instance;
    }

    /**
     * 分发数据
     *
     * @param jsonMap 要分发的数据
     */
    public void dispatch(PushModel jsonMap) {
    }
}
