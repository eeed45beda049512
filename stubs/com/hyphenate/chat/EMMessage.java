/*
 * Stand-in for the Easemob chat SDK: a chat message with its body, ext attributes, direction,
 * send status and read mark. The send factories make it from the current user; EMChatManager
 * sends it and relays a received copy to the peer.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {TXT, IMAGE, VOICE}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final Direct direct;
    private final long msgTime;
    private final Map<String, Object> ext;
    String from;
    private final String to;
    private volatile Status status = Status.CREATE;
    boolean unread;
    boolean delivered;
    private EMCallBack statusCallback;

    private EMMessage(String msgId, Type type, EMMessageBody body, Direct direct, long msgTime,
                      Map<String, Object> ext, String from, String to) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.direct = direct;
        this.msgTime = msgTime;
        this.ext = ext;
        this.from = from;
        this.to = to;
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        return new EMMessage(UUID.randomUUID().toString(), type, body, Direct.SEND, System.currentTimeMillis(),
                new HashMap<String, Object>(), EMClient.getInstance().getCurrentUser(), to);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    /** Null when the recording is not there. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return new File(filePath).exists() ? createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to) : null;
    }

    /** Null when the picture is not there. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String to) {
        return new File(filePath).exists() ? createSendMessage(Type.IMAGE, new EMImageMessageBody(filePath), to) : null;
    }

    /** The copy that the peer receives: same id, body and ext, unread until the peer reads it. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, type, body, Direct.RECEIVE, msgTime, new HashMap<>(ext), from, to);
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The peer's user id. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** Told when a send ends: onSuccess, or onError when it failed. */
    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    void sendEnded(int errorCode, String error) {
        status = errorCode == 0 ? Status.SUCCESS : Status.FAIL;
        EMCallBack callback = statusCallback;
        if (callback == null) {
            return;
        }
        if (errorCode == 0) {
            callback.onSuccess();
        } else {
            callback.onError(errorCode, error);
        }
    }

    public void setAttribute(String key, int value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = ext.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = ext.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
