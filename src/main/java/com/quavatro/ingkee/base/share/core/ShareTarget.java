/*
 * Lists the five channels a share can be sent to.
 */
package com.quavatro.ingkee.base.share.core;

/**
 * 分享渠道.
 */
public enum ShareTarget {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
