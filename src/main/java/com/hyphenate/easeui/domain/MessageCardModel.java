/*
 * Holds the text fields and cover image of a card-style chat message.
 */
package com.hyphenate.easeui.domain;

public class MessageCardModel {
    public String msg;// 消息内容
    public String title;// 标题
    public String img;// 封面
    public String sub_title;// 底部标题
}
