/*
 * Cache mode of a low-level request (BaseRequest, DownloadRequest); no request sets one yet.
 */
package com.quavatro.ingkee.network.cache;

public enum CacheMode {
}
