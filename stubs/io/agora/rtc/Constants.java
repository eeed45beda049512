/*
 * Stand-in for the Agora RTC SDK: the channel profile and client role values that the app passes
 * to the stand-in engine (RtcEngine), which keeps them.
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
