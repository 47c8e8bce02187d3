package com.veltevio.sdk.https.base;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Posts a request body over HttpURLConnection and hands back the reply body.
 */
public class HttpManager {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns null when the request fails or the server does not answer 200.
     */
    public static byte[] openUrl(String url, byte[] data) {
        try {
            return post(new URL(url), data, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the request to the given ip instead of looking the url's host up; the server's
     * certificate is still checked against that host. Failures are thrown.
     */
    public static byte[] openUrl(String url, byte[] data, String ip) throws IOException {
        URL target = new URL(url);
        if (TextUtils.isEmpty(ip)) {
            return post(target, data, null);
        }
        return post(new URL(target.getProtocol(), ip, target.getPort(), target.getFile()), data,
                target.getHost());
    }

    /**
     * Reports go out the same way as other requests.
     */
    public static byte[] openUrlByDataReport(String url, byte[] data) {
        return openUrl(url, data);
    }

    private static byte[] post(URL url, byte[] data, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (host != null) {
            connection.setRequestProperty("Host", host);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }
        }
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            return reply.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
