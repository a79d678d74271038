package com.weldalin.httpconn;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends every request of the app. When the system property "weldalin.server" is set (e.g.
 * http://127.0.0.1:8089), the scheme and host of each URL are replaced by it and the path and
 * query are kept; unset, the URL is used as written.
 */
public class JSONParser {

    public static final String SERVER_PROPERTY = "weldalin.server";
    static final String TAG = "JSONParser";

    public static URL resolve(String url) throws MalformedURLException {
        URL written = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return written;
        }
        return new URL(server + written.getFile());
    }

    /**
     * Sends params form-encoded, in the query for GET and in the body for POST, and returns the
     * response body, or "" when the request fails.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        String query = URLEncodedUtils.format(params == null ? new ArrayList<NameValuePair>() : params, "UTF-8");
        HttpURLConnection connection = null;
        try {
            if (method.equals("GET") && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) resolve(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (method.equals("POST")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, method + " " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
