package com.calvario.sdk.http.http;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Lazily built, process-wide holder of one SSLSocketFactory.
 */
public class DwdSSLSocketGenerator {

    private SSLSocketFactory sslSocketFactory;

    private static DwdSSLSocketGenerator sslSocketGenerator;

    private DwdSSLSocketGenerator() {
    }

    /**
     * Double-checked creation under the class lock. The field is not volatile, so the second null
     * check under the lock is what prevents two instances.
     */
    public static DwdSSLSocketGenerator getInstance() {
        if (sslSocketGenerator == null) {
            synchronized (DwdSSLSocketGenerator.class) {
                if (sslSocketGenerator == null) {
                    sslSocketGenerator = new DwdSSLSocketGenerator();
                }
            }
        }
        return sslSocketGenerator;
    }

    /**
     * Builds the factory on first use only. If building failed, the field stays null, null is
     * returned, and the next call tries again.
     */
    public SSLSocketFactory getSslSocketFactory(Context context) {
        if (sslSocketFactory == null) {
            initSslSocketFactory(context);
        }
        return sslSocketFactory;
    }

    /**
     * Context is required only by this null check; it is not otherwise used to build the factory.
     */
    public void initSslSocketFactory(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        getEasySslSocket();
    }


    /**
     * Any failure here is printed and swallowed, leaving sslSocketFactory null.
     */
    private void getEasySslSocket() {
        try {
            // Trust manager that leaves server certificate checks to the platform
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                // Server chains are checked by the system trust manager, which throws
                // CertificateException when a chain is rejected.
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrustManager().checkServerTrusted(chain, authType);
                }

                // Reports no accepted issuers; the actual trust decision happens in
                // checkServerTrusted.
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};

            // A null key manager means no client certificate is sent. A null random lets the
            // provider pick its default SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Platform default trust manager backed by the system certificate store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        // Loads the factory with the system store on every call; a null KeyStore selects the
        // platform default anchors.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so callers inside checkServerTrusted only need to handle
            // CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("no system X509TrustManager");
    }

}
