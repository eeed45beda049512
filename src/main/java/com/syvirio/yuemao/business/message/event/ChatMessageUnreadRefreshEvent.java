/*
 * Carries an unread message count to EventBus subscribers; the count defaults to 0.
 */
package com.syvirio.yuemao.business.message.event;

/**
 * 聊天未读列表刷新事件
 */
public class ChatMessageUnreadRefreshEvent {

    public int unread = 0;

    public ChatMessageUnreadRefreshEvent(int unread) {
        super();
        this.unread = unread;
    }


}
