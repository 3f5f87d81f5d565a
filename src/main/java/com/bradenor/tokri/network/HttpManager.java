/*
 * Sends each request through HttpURLConnection and turns the outcome into a Result. The address
 * comes from buildURL or executePostBanner, and the body is optional UTF-8 JSON. On HTTP 200 the
 * raw reply goes into the JsonString extra. Error codes and exceptions both give a false status
 * with a message instead of throwing.
 */
package com.bradenor.tokri.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.preferences.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the backend: URLs are http://&lt;server&gt;/&lt;service&gt;/&lt;method&gt;, bodies are raw JSON.
 * The server is the setting "tokri.server" (a system property), so that a run can point the
 * app at the server on this machine.
 */
public class HttpManager {
    public static final String SERVER_SETTING = "tokri.server";
    /**
     * The timeout is in milliseconds and applies to connecting and to reading separately, so one
     * call can wait longer than 30 seconds in total.
     */
    private static final int TIMEOUT = 30000;

    public static String getServer() {
        // The property is read on every call, so a change applies to the next request. When it is
        // unset, the local default is used.
        return System.getProperty(SERVER_SETTING, "http://127.0.0.1:8085");
    }

    public static String buildURL(String service, String method) {
        // Both parts are trimmed: service " user " and method "login" give the server followed by
        // /user/login.
        return getServer() + "/" + service.trim() + "/" + method.trim();
    }

    public static Result executePost(String url, String body) {
        return execute(url, "POST", body);
    }

    public static Result executeGet(String url) {
        return execute(url, "GET", null);
    }

    /** The banner service has a fixed address; its path is served by the same server. */
    public static Result executePostBanner(String url, String body) {
        // Drops a lowercase scheme and host but keeps the path and query, so a banner URL on any
        // host is sent to the configured server. A URL without a scheme is appended unchanged.
        String path = url.replaceFirst("^[a-z]+://[^/]+", "");
        return execute(getServer() + path, "POST", body);
    }

    private static Result execute(String url, String method, String body) {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", PreferenceHelper.HTTP_USER_AGENT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up the body is in the error stream, which may be null. A null
            // stream reads as an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : read(in);
            // Only 200 counts as success. A 201 or a 304 still gives a false status, and its body
            // is dropped.
            if (code == HttpURLConnection.HTTP_OK) {
                result.setStatus(true);
                result.putExtras("JsonString", response);
            } else {
                result.setStatus(false);
                result.setMessage("Server error " + code);
            }
        } catch (Exception e) {
            result.setStatus(false);
            result.setMessage("Unable to reach the server: " + e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        // Decoding happens only after all bytes are collected, so multibyte characters stay intact
        // even when split across 8192-byte reads.
        return out.toString("UTF-8");
    }

    public static boolean IsNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetAvailable(Context context) {
        return IsNetAvailable(context);
    }
}
