/*
 * Handles Getui push callbacks. A transmitted message is acknowledged to the SDK first. Its
 * payload is then decoded to text and, for a logged-in user, passed to PushMessageHelper with
 * source "2". A new client id is registered with the server as push type 2. The other callbacks
 * have empty bodies.
 */
package com.syvirio.yuemao.business.push;

import android.content.Context;
import android.text.TextUtils;

import com.syvirio.yuemao.mechanism.user.UserManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTMessageReceiverService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();

        // Feedback is sent before the payload check, so a message with a null payload is still
        // acknowledged.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }

        // The bytes are decoded with the platform default charset.
        String data = new String(payload);

        if (!TextUtils.isEmpty(data) && UserManager.ins().isLogin()) {
            PushMessageHelper.handlePushMessage(data, "2");
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (UserManager.ins().isLogin()) {
            BindThirdPartyPush.registerPushType2(clientid).subscribe();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }
}
