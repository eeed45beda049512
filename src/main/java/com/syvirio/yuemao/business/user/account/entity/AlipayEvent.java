/*
 * Wraps one AlipayAuthInfo in an event object, set at construction.
 */
package com.syvirio.yuemao.business.user.account.entity;

public class AlipayEvent {
    public AlipayAuthInfo alipayAuthInfo;

    public AlipayEvent(AlipayAuthInfo authInfo) {
        alipayAuthInfo = authInfo;
    }
}
