/*
 * Empty event that InkeReceiver posts for outgoing, ringing or off-hook calls.
 */
package com.syvirio.yuemao.mechanism.event;

public class NotifyPhoneInEvent {
	public NotifyPhoneInEvent() {
	}
}
