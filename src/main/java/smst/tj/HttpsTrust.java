/*
 * Builds an SSL context whose trust manager and hostname verifier both delegate to the platform
 * defaults, and installs them as process-wide defaults for HttpsURLConnection. getInstance creates
 * one shared object on the first call. installTrust may run many times, and each call creates a
 * fresh context and trust manager.
 */
package smst.tj;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsTrust {

    /**
     * platformVerifier is read when the instance is constructed, before installTrust has replaced
     * the default, so verify calls the platform verifier and never this object itself, even after
     * repeated installs.
     */
    public HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        // Captured before this verifier replaces the default one
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return platformVerifier.verify(hostname, session);
        }
    };

    public static HttpsTrust instance;

    public static HttpsTrust getInstance(){
        if(instance == null) {
            instance = new HttpsTrust();
        }
        return instance;
    }

    public void installTrust() {
        try {
            final TrustManager[] trustManagers = new TrustManager[]{new PlatformTrustManager()};
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // Both defaults change for every later HttpsURLConnection in the process, not only for
            // TjHttpClient.
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            // On failure, for example when no default trust manager can be built, the previously
            // installed defaults stay in place.
            e.printStackTrace();
        }
    }

    public static class PlatformTrustManager implements TrustManager, X509TrustManager {
        private final X509TrustManager platformManager;

        public PlatformTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Initialising with a null KeyStore loads the platform's own trusted certificates, and
            // the first manager returned handles X.509 checks.
            platformManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

        public boolean acceptChain(X509Certificate[] certChain) {
            return true;
        }

        public boolean acceptCertificates(X509Certificate[] certificates) {
            return true;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Delegates to the platform manager, so an untrusted chain throws CertificateException
            // just as it would under the default.
            platformManager.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformManager.getAcceptedIssuers();
        }
    }
}
