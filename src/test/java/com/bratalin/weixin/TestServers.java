/*
 * Starts WeChatServer and ExampleHost once per JVM, on free ports, and sends HTTP requests to the
 * host for tests. start loads the example settings, sets bratalin.http.host to WeChatServer's
 * address, then starts the host. call triggers start on first use and returns the status and body
 * text.
 */
package com.bratalin.weixin;

import com.bratalin.weixin.example.ExampleHost;
import wechat.WeChatServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the WeChat stand-in and the example host once per test run, on free ports, with the
 * example's settings, and calls the host over HTTP.
 */
public final class TestServers {

    /**
     * Base URL of the host. It stays null until the first start, which is how start knows the
     * servers are not yet running.
     */
    private static String host;

    private TestServers() {
    }

    /**
     * synchronized around the null check so tests running at the same time start the servers only
     * once.
     */
    public static synchronized void start() throws IOException {
        if (host == null) {
            Properties settings = ExampleHost.configure("example/weixin.properties");
            // Set after configure, so it overrides any bratalin.http.host the settings file gave.
            System.setProperty("bratalin.http.host", "http://127.0.0.1:" + new WeChatServer(settings).start(0));
            host = "http://127.0.0.1:" + new ExampleHost().start(0);
        }
    }

    /**
     * The status and body of the host's answer.
     */
    public static String[] call(String method, String path, Map<String, String> headers, String body) throws IOException {
        start();
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        connection.setRequestMethod(method);
        headers.forEach(connection::setRequestProperty);
        // Output is enabled only when there is a body, so a null body sends nothing.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // For a status of 400 and above, getInputStream throws, so the error stream is read
        // instead; a 404 for an unknown path still returns its text.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }
        }
        return new String[]{String.valueOf(status), new String(content.toByteArray(), StandardCharsets.UTF_8)};
    }
}
