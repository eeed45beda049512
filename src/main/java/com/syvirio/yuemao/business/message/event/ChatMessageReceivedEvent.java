/*
 * Carries a batch of received IM messages to EventBus subscribers; IMManager posts it when a chat
 * screen is marked open.
 */
package com.syvirio.yuemao.business.message.event;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class ChatMessageReceivedEvent {

    public List<EMMessage> messages;

    public ChatMessageReceivedEvent(List<EMMessage> messages) {
        this.messages = messages;
    }
}
