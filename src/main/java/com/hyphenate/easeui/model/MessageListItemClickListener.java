package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * 消息事件 Listener
 */
public interface MessageListItemClickListener {

    /**
     * 消息内容被点击
     */
    boolean onBubbleClick(EMMessage message);

    /**
     * 消息内容被长按
     */
    void onBubbleLongClick(EMMessage message);

    /**
     * 头像被点击
     */
    void onUserAvatarClick(String username);

    /**
     * 头像被长按
     */
    void onUserAvatarLongClick(String username);

    /**
     * 失败消息重发
     */
    void onResendClick(EMMessage message);
}
