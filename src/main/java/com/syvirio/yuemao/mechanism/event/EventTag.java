/*
 * Integer message codes. The consecutive values from 50000 are the share codes, alongside codes
 * for session logout and app exit.
 */
package com.syvirio.yuemao.mechanism.event;

public class EventTag {

	public static final int SESSION_LOGGED_OUT = 1002;

	public final static int NOTIFY_SHARE_WITH_WECHAT = 50000;
	public final static int NOTIFY_SHARE_WITH_SINAWEIBO = 50001;
	public final static int NOTIFY_SHARE_WITH_QQ = 50002;
	public final static int NOTIFY_SHARE_WITH_QQZone = 50003;


	public final static int NOTIFY_APP_EXIT = 3023;
}
