/*
 * Pairs the sender and receiver user records of one message, both serializable.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

public class MessageUsersModel implements Serializable {
    public MessageUserModel sender;//消息发送者
    public MessageUserModel receive;//消息接收者
}
