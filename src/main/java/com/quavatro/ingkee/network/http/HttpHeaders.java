/*
 * Ordered request headers of a low-level request, plus the Accept-Language and User-Agent values
 * every request starts with.
 */
package com.quavatro.ingkee.network.http;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;

public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /**
     * Null keys or values are dropped. A repeated key keeps its first position in the map but
     * takes the new value.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            // Entries from headers overwrite same-named entries already here.
            headersMap.putAll(headers.headersMap);
        }
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        // Example: language zh with country CN gives "zh-CN"; a locale without a country gives
        // just "zh".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getUserAgent() {
        // The platform's default HTTP agent string; null if the property is not set.
        return System.getProperty("http.agent");
    }
}
