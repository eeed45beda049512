/*
 * The bootstrap service-info URL: where the service info is fetched before any has been loaded.
 * It is read from the system property yuemao.serviceinfo.url, so that a run points it at the
 * backend on this machine.
 */
package com.syvirio.yuemao.mechanism.serviceinfo.constant;

public class ServiceUrls {
    public static final String SERVICE_INFO_URL_PROPERTY = "yuemao.serviceinfo.url";

    public static String[] urls = {System.getProperty(SERVICE_INFO_URL_PROPERTY, "http://localhost:8080/api/service/service_info")};
}
