/*
 * The bootstrap service-info URL used on the test server (the key of the service-info entry,
 * whose value is ServiceUrls' URL for the other servers); a run uses the same setting for both.
 */
package com.syvirio.yuemao.mechanism.serviceinfo.constant;

public class ServiceKeys {
    public static String[] keys = ServiceUrls.urls;
}
