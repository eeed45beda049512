/*
 * IMManager posts this on read, delivery, recall and change callbacks, and when messages arrive
 * with no chat open.
 */
package com.syvirio.yuemao.business.message.event;

/**
 * 聊天消息事件刷新
 */
public class ChatMessageRefreshEvent {

    public ChatMessageRefreshEvent() {
    }
}
