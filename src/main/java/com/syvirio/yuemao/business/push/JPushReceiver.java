/*
 * Handles JPush broadcasts. A custom message's text is forwarded to PushMessageHelper with source
 * "6" when a user is logged in. A new registration id is registered as push type 5 under the same
 * login check. Notification arrivals and any other action are ignored.
 */
package com.syvirio.yuemao.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.syvirio.yuemao.mechanism.user.UserManager;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // 通知到达时不做处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Only content reaches the helper; a null content stops there at its emptiness check.
            String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);

            if (UserManager.ins().isLogin()) {
                PushMessageHelper.handlePushMessage(content, "6");
            }
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // 用户注册 JPush
            String registrationId = JPushInterface.getRegistrationID(context);

            if (UserManager.ins().isLogin()) {
                // The call is subscribed with no callbacks, so the server response is discarded.
                BindThirdPartyPush.registerPushType5(registrationId).subscribe();
            }
        }
    }
}
