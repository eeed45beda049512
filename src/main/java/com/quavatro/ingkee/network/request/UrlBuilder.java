/*
 * Appends map entries as a query string to a base URL. getInstance returns a new builder on every
 * call, so no state is shared between callers. buildUrl walks the maps in order, skips null or
 * empty maps and null values, URL-encodes only the values as UTF-8 and joins the pairs with '&'. A
 * null or empty base throws IllegalAccessError.
 */
package com.quavatro.ingkee.network.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlBuilder {

    public static synchronized UrlBuilder getInstance() {
        return new UrlBuilder();
    }

    /**
     * Appends the non-null entries of the given maps to the URL as a URL-encoded query string.
     */
    public String buildUrl(String base, Map<String, Object>... params) {
        if (!TextUtils.isEmpty(base)) {
            StringBuffer sb = new StringBuffer();
            if (base.charAt(base.length() - 1) != '?') {
                sb.append(base + "?");
            } else {
                sb.append(base);
            }
            if (params != null) {
                for (Map<String, Object> mp : params) {
                    if (mp == null || mp.size() <= 0) {
                        continue;
                    }
                    for (Map.Entry<String, Object> entry : mp.entrySet()) {
                        if (entry.getValue() == null) continue;
                        String key = entry.getKey();
                        String value = entry.getValue().toString();
                        if (sb.lastIndexOf("?") != sb.length() - 1) {
                            sb.append("&");
                        }
                        try {
                            sb.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return sb.toString();
        }
        throw new IllegalAccessError("URL为空");
    }
}
