/*
 * A lazily created singleton whose get performs a blocking HTTP GET of Constants.URL and returns
 * the body as UTF-8 text. Because the call blocks on network I/O, Android requires it to run off
 * the main thread.
 */
package cn.com.melvelio.shellpublic.module.main.get_rich327776686;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the shell's config from Constants.URL.
 */
public class HttpHelper {
    private static HttpHelper instance;

    /**
     * synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * The body of a GET of Constants.URL, or "" on any failure.
     */
    public String get() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL).openConnection();
            // Ten seconds each for connect and read, so an unresponsive server ends in the catch
            // instead of hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, bad URLs and I/O errors all end here, so callers only need to check for
            // "".
            return "";
        }
    }
}
