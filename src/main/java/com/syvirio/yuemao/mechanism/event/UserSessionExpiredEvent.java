/*
 * Event with no fields; its type alone marks an expired session.
 */
package com.syvirio.yuemao.mechanism.event;

/**
 * Session 过期的事件
 * 
 */
public class UserSessionExpiredEvent {
	public UserSessionExpiredEvent() {
		super();
	}

}
