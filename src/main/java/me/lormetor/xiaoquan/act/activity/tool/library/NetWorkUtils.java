package me.lormetor.xiaoquan.act.activity.tool.library;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking form POST to the library service. The system property xiaoquan.library, when set (a
 * base URL such as http://127.0.0.1:8081/), takes the place of the URL's scheme and host.
 */
public class NetWorkUtils {

    /**
     * body is sent as it is, already in form encoding; returns the reply text, or null on any
     * failure. Must not run on the main thread.
     */
    public static String remoteServer(String url, String body) {
        try {
            String base = System.getProperty("xiaoquan.library");
            if (base != null && base.length() > 0) {
                int start = url.indexOf('/', url.indexOf("://") + 3);
                url = (base.endsWith("/") ? base : base + "/") + url.substring(start + 1);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A timeout throws, and the catch turns it into null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null, with no body read.
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            // Decoded as UTF-8 whatever charset the reply names.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
