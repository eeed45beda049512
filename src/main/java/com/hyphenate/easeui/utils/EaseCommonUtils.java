/*
 * Reads the ext attributes of the chat's messages (msg_type, receive_text, direct, users, and
 * the cmd flag, channel_name, wait_time, url and card written by the server) and makes the texts
 * that stand for a message outside the chat.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.os.Environment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.MessageCardModel;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.domain.MessageUsersModel;
import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;

public class EaseCommonUtils {

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The JSON of the users ext: the message's sender and receiver. */
    public static String getMessageUsersJson(MessageUserModel receive, MessageUserModel sender) {
        MessageUsersModel users = new MessageUsersModel();
        users.sender = sender;
        users.receive = receive;
        return JsonUtils.toJson(users);
    }

    /** The sender and receiver from the users ext; null when it is absent. */
    public static MessageUsersModel getMessageUsers(EMMessage message) {
        String json = message.getStringAttribute("users", "");
        return StringUtil.isEmpty(json) ? null : JsonUtils.fromJson(json, MessageUsersModel.class);
    }

    /**
     * The user on the other side of the message: its sender when it is received (or known to be,
     * when received is true), else its receiver. Null when the users ext is absent.
     */
    public static MessageUserModel getUser(EMMessage message, boolean received) {
        MessageUsersModel users = getMessageUsers(message);
        if (users == null) {
            return null;
        }
        return received || message.direct() == EMMessage.Direct.RECEIVE ? users.sender : users.receive;
    }

    public static int getExtMessageType(EMMessage message) {
        return message.getIntAttribute("msg_type", 0);
    }

    public static boolean getExtDirect(EMMessage message) {
        return message.getIntAttribute("direct", 0) == 1;
    }

    public static boolean getExtCmd(EMMessage message) {
        return message.getIntAttribute("cmd", 0) == 1;
    }

    public static String getExtReceiveText(EMMessage message) {
        return message.getStringAttribute("receive_text", "");
    }

    public static String getExtChannelName(EMMessage message) {
        return message.getStringAttribute("channel_name", "");
    }

    /** Seconds that a call invitation waits for the answer; 30 when the ext has none, as on the call screens. */
    public static int getExtWaitTime(EMMessage message) {
        return message.getIntAttribute("wait_time", 30);
    }

    public static String getExtUrl(EMMessage message) {
        return message.getStringAttribute("url", "");
    }

    /** The card of a card message (the JSON of the card ext); null when it has none. */
    public static MessageCardModel getMessageCard(EMMessage message) {
        String json = message.getStringAttribute("card", "");
        return StringUtil.isEmpty(json) ? null : JsonUtils.fromJson(json, MessageCardModel.class);
    }

    /**
     * The text that stands for a message in the conversation list and in notifications. A call
     * notice reads as its row shows it: the receive text on the side that did not send it.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VOICE:
                return context.getString(R.string.ease_digest_voice);
            default:
                String receiveText = getExtReceiveText(message);
                if ((message.direct() == EMMessage.Direct.RECEIVE) != getExtDirect(message) && !StringUtil.isEmpty(receiveText)) {
                    return receiveText;
                }
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
