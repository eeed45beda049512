/*
 * One service tag with its submit key, display name and selection flag; Serializable so instances
 * can be written out as objects.
 */
package com.syvirio.yuemao.business.user.home.entity;

import java.io.Serializable;

public class TagModel implements Serializable {

    public String tag_key;//服务标签key，用于提交使用
    public String tag_name;//服务标签名称
    public int selected;//是否选中
}
