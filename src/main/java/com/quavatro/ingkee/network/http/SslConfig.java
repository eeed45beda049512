/*
 * Prepares, once at class load, the TLS context and hostname verifier that HttpCalls hands to its
 * client. The trust factory is initialised with a null KeyStore, which makes it use the platform's
 * default trust store. If any step throws, the exception is printed and any field not yet reached
 * stays null.
 */
package com.quavatro.ingkee.network.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
    // the platform's default trust manager, which verifies the server's certificate chain
    public static X509TrustManager trustManager;

    public static SSLContext sslContext;

    static {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Keeps the first X509 manager found. The whole array still goes into the context
            // below.
            for (TrustManager manager : trustManagers) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            // The context is initialised with no key managers, so it presents no client
            // certificate.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * HttpsURLConnection's default verifier, used as is.
     */
    public static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
}
