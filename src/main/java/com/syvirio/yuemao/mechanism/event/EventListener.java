/*
 * Callback that takes a message code, two int arguments and an object payload.
 */
package com.syvirio.yuemao.mechanism.event;

public interface EventListener {
	void handleMessage(int what, int arg1, int arg2, Object obj);
}
