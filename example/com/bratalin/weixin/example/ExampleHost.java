/*
 * Serves the official-account and pay actions over HTTP on the loopback address, with one route
 * for each public no-argument method. configure loads a properties file into the framework's
 * official-account and pay configs and may set the bratalin.http.host system property. start binds
 * the server, and its single context passes every request to handle. handle looks up the path in
 * the routes map that the constructor filled. It creates a new action for each request and gives
 * it the merged query and form parameters, the first value of each header and the raw body. It
 * registers that action as the thread's current action only while the call runs.
 */
package com.bratalin.weixin.example;

import com.bratalin.core.BrataLin;
import com.bratalin.core.FastAction;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;
import com.bratalin.weixin.officialaccount.action.FastWXOfficialAccountAction;
import com.bratalin.weixin.pay.FastWXPayConfig;
import com.bratalin.weixin.pay.action.FastWXPayAction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Does the host's part that the BrataLin framework plays for this module: reads the settings into
 * the BrataLin configs, serves HTTP on 127.0.0.1 and routes getRoute() + "/" + method name to that
 * public method of a fresh action.
 */
public class ExampleHost {

    /**
     * Maps a full request path, route + "/" + method name, to the method to invoke. It is written
     * only during construction and only read afterwards by handle.
     */
    private final Map<String, Method> routes = new HashMap<>();

    /**
     * Each addAction overwrites any earlier entry with the same path, so a later action wins on a
     * clash.
     */
    public ExampleHost() {
        addAction(new FastWXOfficialAccountAction());
        addAction(new FastWXPayAction());
    }

    public static void main(String[] args) throws Exception {
        // Without an argument, the settings path is example/weixin.properties, resolved against
        // the working directory.
        Properties settings = configure(args.length > 0 ? args[0] : "example/weixin.properties");
        // example.port defaults to 8080. A value that is not a number makes parseInt throw before
        // the server is created.
        int port = new ExampleHost().start(Integer.parseInt(settings.getProperty("example.port", "8080")));
        System.out.println("Example host listening on http://127.0.0.1:" + port);
    }

    /**
     * Reads the settings file into FastWXOfficialAccountConfig, FastWXPayConfig and the
     * bratalin.http.host property.
     */
    public static Properties configure(String settingsPath) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(settingsPath)) {
            // Reading through a UTF-8 reader keeps non-ASCII values intact, whereas
            // Properties.load on a raw stream would decode ISO-8859-1.
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // A missing key yields null, which is passed to the setter unchanged.
        BrataLin.getConfig(FastWXOfficialAccountConfig.class)
                .setAppId(settings.getProperty("officialAccount.appId"))
                .setAppSecret(settings.getProperty("officialAccount.appSecret"));
        BrataLin.getConfig(FastWXPayConfig.class)
                .setMerchantId(settings.getProperty("pay.merchantId"))
                .setApiV3Key(settings.getProperty("pay.apiV3Key"))
                .setMerchantSerialNumber(settings.getProperty("pay.merchantSerialNumber"))
                .setPrivateKey(settings.getProperty("pay.privateKey"))
                .setCertSerialNumber(settings.getProperty("pay.certSerialNumber"))
                .setCertKey(settings.getProperty("pay.certKey"))
                .setNotifyUrl(settings.getProperty("pay.notifyUrl"));
        // The system property is touched only when the file has the key; otherwise any value
        // already set is left as it was.
        if (settings.getProperty("bratalin.http.host") != null) {
            System.setProperty("bratalin.http.host", settings.getProperty("bratalin.http.host"));
        }
        return settings;
    }

    /**
     * Starts listening on 127.0.0.1 at the port (0 for a free one) and answers the port taken.
     */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The root context matches every path, so unknown paths still reach handle and get their
        // 404 there.
        server.createContext("/", this::handle);
        server.start();
        // Reading the port back from the bound address gives the real port when 0 was requested.
        return server.getAddress().getPort();
    }

    private void addAction(FastAction action) {
        try {
            // getRoute is looked up on FastAction and made accessible so it can be invoked from
            // here whatever its access level.
            Method getRoute = FastAction.class.getDeclaredMethod("getRoute");
            getRoute.setAccessible(true);
            String route = (String) getRoute.invoke(action);
            // Only methods declared on the action's own class count, not inherited ones, and only
            // if public with no parameters. For example, a route of "/pay" and a method order give
            // the key "/pay/order". The route must start with "/" to match request paths.
            for (Method method : action.getClass().getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers()) && method.getParameterCount() == 0) {
                    routes.put(route + "/" + method.getName(), method);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A failing getRoute lookup or call aborts construction with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Matching is on the exact decoded path; the query string plays no part.
        Method method = routes.get(exchange.getRequestURI().getPath());
        if (method == null) {
            send(exchange, 404, "No route " + exchange.getRequestURI().getPath());
            return;
        }
        // The body is read in full for every method and passed on as text, even when it is also
        // parsed into params.
        String body = readBody(exchange.getRequestBody());
        Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            // Form fields go in after the query parameters, so a name present in both keeps the
            // body's value.
            params.putAll(parseParams(body));
        }
        Map<String, String> headers = new HashMap<>();
        // Only the first value of a repeated header is kept.
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        FastAction action = null;
        try {
            // A fresh instance for each request, made through the declaring class's no-argument
            // constructor, so no action state carries between requests.
            action = (FastAction) method.getDeclaringClass().getDeclaredConstructor().newInstance();
            action.setRequest(params, headers, body);
            // Makes this action visible to code that asks for the thread's current action, such as
            // the default getConfig of IFastWXOfficialAccount.
            BrataLin.setThreadLocalAction(action);
            method.invoke(action);
            // A null response goes out as an empty 200 body.
            send(exchange, 200, action.getResponse() == null ? "" : action.getResponse());
        } catch (InvocationTargetException e) {
            // If the action method threw after setting a response, that response is still sent
            // with 200. Otherwise the cause's message goes out as a 500, as the text "null" when
            // the cause has no message.
            if (action != null && action.getResponse() != null) {
                send(exchange, 200, action.getResponse());
            } else {
                send(exchange, 500, String.valueOf(e.getCause().getMessage()));
            }
        } catch (ReflectiveOperationException e) {
            // Construction or access failures, such as a missing no-argument constructor, answer
            // 500 with their message.
            send(exchange, 500, String.valueOf(e.getMessage()));
        } finally {
            // Cleared on every path so a later request on the same thread cannot see this action.
            BrataLin.setThreadLocalAction(null);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Every 200 is labelled JSON and every other status plain text. The declared length is the
        // UTF-8 byte count, not the character count; "é" counts as 2.
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Splits on & and then on the first = of each pair, URL-decoding both sides. For example,
     * "a=1&b&c=x%3Dy+z" gives a=1, b="" and c="x=y z". A repeated name keeps its last value. Null
     * or empty text gives an empty mutable map, which handle relies on when it adds form fields.
     */
    private static Map<String, String> parseParams(String text) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole stream is collected before decoding, so a multi-byte UTF-8 character split
        // across 8 KB reads still decodes correctly.
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
