/*
 * Marker event with no fields; only its type tells subscribers something happened.
 */
package com.syvirio.yuemao.mechanism.event;

public class EasemobUserLogoutEvent {
    public EasemobUserLogoutEvent() {
        super();
    }
}
