/*
 * Sends JSON by HTTPS POST, optionally sending it to a different host from HostMapping while still
 * presenting the original host for the Host header, SNI and certificate hostname check. post first
 * installs the process-wide defaults from HttpsTrust. It then takes the host from the unmapped url
 * and applies the mapping, so the connection may reach a mapped address while TLS still validates
 * against the original name. HostSocketFactory reads that Host header back from the connection
 * when it builds the TLS socket.
 */
package smst.tj;

import android.net.SSLCertificateSocketFactory;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import smst.config.HostMapping;

public class TjHttpClient {

    public static final int TIMEOUT_MS = 20000;

    public static String getHost(String locationUrl){
        if(locationUrl == null){
            return null;
        }
        String host = null;
        if (locationUrl.startsWith("https://")) {
            int fromIndex = 8;
            int endIndex = locationUrl.substring(fromIndex).indexOf("/") + fromIndex;
            // Requires at least two characters between the scheme and the slash; any port in the
            // url stays part of the host string.
            if (endIndex > fromIndex + 1) {
                host = locationUrl.substring(fromIndex, endIndex);
                TjLog.debug("get host[" + host + "] from url: " + locationUrl);
            }
        }
        return host;
    }

    // Replaces the first mapped host found in the url, unless a proxy is set
    public static String applyHostMapping(String url){
        if(isProxySet()){
            return url;
        }
        // When several keys occur in the url, the order of the key set decides which one is
        // applied; replace rewrites every occurrence of that key, not only the host part.
        if(url != null && HostMapping.mapping != null){
            for (String key : HostMapping.mapping.keySet()) {
                if(url.contains(key)){
                    String newHost = HostMapping.mapping.get(key);
                    if(newHost != null){
                        url = url.replace(key, newHost);
                        break;
                    }
                }
            }
        }
        return url;
    }

    public static boolean isProxySet() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // Both system properties must be present; either one alone does not count as a proxy.
        return proxyHost != null && proxyPort != null;
    }

    public static boolean post(String url, String data) {
        URL httpUrl;
        HttpsURLConnection conn = null;
        DataOutputStream out = null;
        // Runs before every post, and the defaults it sets apply to all HttpsURLConnection
        // instances created afterwards in the process.
        HttpsTrust.getInstance().installTrust();
        try {
            // The host is read before mapping so that it names the server the url originally
            // pointed at.
            String host = getHost(url);
            url = applyHostMapping(url);
            long startTime = System.currentTimeMillis();
            httpUrl = new URL(url);
            conn = (HttpsURLConnection) httpUrl.openConnection();
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            if(host != null){
                conn.setRequestProperty("Host", host);
                // Checks the certificate against the original host instead of the hostname of the
                // possibly mapped url.
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/json");
            // Redirects are not followed, so a 3xx response is returned as false like any other
            // non-200 code.
            conn.setInstanceFollowRedirects(false);

            conn.setSSLSocketFactory(new HostSocketFactory(conn));

            conn.connect();
            // With null data the connection is opened and closed without a request body or
            // response check, and post returns false.
            if(data != null){
                out = new DataOutputStream(conn.getOutputStream());
                out.write(data.getBytes(StandardCharsets.UTF_8));
                int response = conn.getResponseCode();
                TjLog.info("HTTP POST: " + url + " response code[" + response + "], spent time: " + (System.currentTimeMillis() - startTime) + "ms");
                // Only 200 counts as success; other 2xx codes such as 201 or 204 also return
                // false.
                if (HttpURLConnection.HTTP_OK == response) {
                    TjLogger.log("[url]=" + url + " [body]=" + TextUtil.summarize(data) + " [response]=" + response);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after any exception or any non-200 response.
        return false;
    }

    // Creates SSL sockets that use the connection's Host header for SNI and hostname verification
    public static class HostSocketFactory extends SSLSocketFactory {

        /**
         * Each post builds its own factory, so the Host header read later always belongs to this
         * connection.
         */
        public HttpsURLConnection connection;

        public HostSocketFactory(HttpsURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket() throws IOException {
            return null;
        }

        /**
         * Only this overload, which wraps an already connected socket, builds a TLS socket.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            String hostName = connection.getRequestProperty("Host");
            // Without a Host header, the host passed in by the connection is used unchanged.
            if(hostName != null){
                host = hostName;
            }
            // The TLS socket is layered over the plain socket, which may be a tunnel through a
            // proxy, so it keeps that route and the connection's timeouts.
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            // Create the SSL socket
            SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(s, host, port, autoClose);
            // Enable all supported protocols
            ss.setEnabledProtocols(ss.getSupportedProtocols());
            // Force the SNI extension
            sslSocketFactory.setHostname(ss, host);

            // Verify that the certificate matches the host
            SSLSession session = ss.getSession();
            // getSession runs the handshake, so a failed handshake or a certificate that does not
            // match host throws out of createSocket and makes post return false.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
            }
            TjLog.debug("Established " + session.getProtocol() + " connection with " + session.getPeerHost() + " using " + session.getCipherSuite());

            return ss;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return null;
        }
    }
}
