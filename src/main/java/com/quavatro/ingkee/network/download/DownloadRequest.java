/*
 * Holds the serializable request details a saved download needs, and maps a request to and from a
 * method string; only GET is supported in either direction.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.cache.CacheMode;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.HttpParams;
import com.quavatro.ingkee.network.http.request.BaseRequest;
import com.quavatro.ingkee.network.http.request.GetRequest;

import java.io.Serializable;

public class DownloadRequest implements Serializable {
    private static final long serialVersionUID = -6883956320373276785L;
    public String cacheKey;
    public CacheMode cacheMode;
    public long cacheTime;
    public HttpHeaders headers;
    public String method;
    public HttpParams params;
    public String url;

    /**
     * Any request type other than GetRequest maps to an empty string.
     */
    public static String getMethod(BaseRequest request) {
        return request instanceof GetRequest ? "get" : "";
    }

    /**
     * Returns null for every method except "get", and throws NullPointerException on a null
     * method.
     */
    public static BaseRequest createRequest(String url, String method) {
        if (method.equals("get")) {
            return new GetRequest(url);
        }
        return null;
    }
}
