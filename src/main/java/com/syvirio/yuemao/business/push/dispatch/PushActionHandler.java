/*
 * Runs numbered push actions on the thread of a message handler: handle posts the code as an empty
 * message, and MessageHandler turns code 3 into a share settings update and code 5 into a service
 * info reload; any other code does nothing.
 */
package com.syvirio.yuemao.business.push.dispatch;

import android.os.Handler;
import android.os.Message;

import com.syvirio.yuemao.mechanism.config.ConfigManager;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareManager;
import com.quavatro.ingkee.base.utils.concurrent.queue.TaskQueue;

class PushActionHandler {

    private static final String TAG = PushActionHandler.class.getSimpleName();

    /**
     * 处理push消息的Handler
     */
    private class MessageHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // Codes 3 and 5 are the only ones acted on; every message still reaches the base
            // Handler afterwards.
            switch (msg.what) {
                case 3:
                    ShareManager.getInstance().update();
                    break;
                case 5:
                    ConfigManager.getInstance().loadServiceInfo();
                    break;
                default:break;
            }
            super.handleMessage(msg);
        }
    }

    private TaskQueue taskQueue;
    private MessageHandler handler;

    PushActionHandler() {
        this.taskQueue = new TaskQueue();
        // A Handler built without a Looper argument binds to the looper of the thread that
        // constructs it, so actions run there, not on the caller of handle.
        this.handler = new MessageHandler();
    }

    /**
     * 执行push动作: 3 updates the share settings, 5 reloads the configuration
     */
    void handle(int action) {
        handler.sendEmptyMessage(action);
    }
}
