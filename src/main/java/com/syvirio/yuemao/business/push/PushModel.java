/*
 * Serializable holder for one push message. PushMessageHelper fills it from JSON, PushRecordStore
 * stores some of its fields, and PushTransActivity reads it back as an Intent extra. The PUSH_TYPE
 * constants are values that the type field is compared against. Most string fields default to
 * empty, but taskid, title, subtitle and image_url default to null.
 */
package com.syvirio.yuemao.business.push;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class PushModel implements ProguardKeep, Serializable {

    public static final String PUSH_TYPE_VIDEO = "video";
    public static final String PUSH_TYPE_LINK = "link";
    public static final String PUSH_TYPE_USER = "user";
    public static final String PUSH_TYPE_SERVICE = "service";
    public static final String PUSH_TYPE_MESSAGE = "msg";
    public static final String PUSH_TYPE_LOG = "log";
    public static final String PUSH_TYPE_LINKNEW = "linknew";

    public String type = "";// 消息类型
    public String abs = "";// 描述
    public String link = "";// 链接地址
    public String badge = "";
    public String user = "";// "用户UID"
    public String msgid = "";// 消息id
    public int timestamp;// 消息的时间戳
    public int sys;
    /**
     * This is the key used to skip repeated messages; a null or empty taskid never counts as a
     * repeat.
     */
    public String taskid;// 消息任务Id
    public String title;// 消息标题
    public String subtitle;
    public String image_url;
    public boolean needack;
    public String logid = "";// "日志ID"
    public ArrayList<String> rand = new ArrayList<>();

    /**
     * toString keeps Object's default form of class name plus hash, so logging a model shows no
     * field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
