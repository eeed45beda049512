/*
 * Immutable holder of the sina appKey, redirectUrl and scope; ShareConfig.getSinaConfig rejects
 * instances where any of them is empty.
 */
package com.quavatro.ingkee.base.share.core.sina;

public class SinaConfig {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public SinaConfig(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    @Override
    public String toString() {
        return "SinaConfig{" +
                "appKey='" + appKey + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
