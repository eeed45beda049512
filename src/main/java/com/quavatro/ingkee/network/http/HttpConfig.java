/*
 * Configuration holder whose nested SslConfig exposes a public, settable SSLSocketFactory.
 */
package com.quavatro.ingkee.network.http;

import javax.net.ssl.SSLSocketFactory;

/**
 * http配置类
 */
public class HttpConfig {
    private static final String TAG = HttpConfig.class.getSimpleName();


    public static class SslConfig {
        /**
         * SSL Socket工厂
         */
        public SSLSocketFactory sslSocketFactory;

    }

}
