/*
 * Helpers for API classes: a SHA-1 signature over parameters sorted by key, and the current time
 * in whole Unix seconds.
 */
package com.bratalin.weixin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FastWXBaseApi {

    /**
     * The JS-SDK signature: keys in ASCII order, key=value joined by &amp;, SHA-1 in lower-case hex.
     */
    protected String sha1Sign(Map<String, Object> params) {
        List<String> pairs = new ArrayList<>();
        // The TreeMap sorts keys in natural String order. For example, {timestamp=1, noncestr=a}
        // joins as "noncestr=a&timestamp=1". Values are concatenated, so a null value appears as
        // the text "null".
        for (Map.Entry<String, Object> param : new TreeMap<>(params).entrySet()) {
            pairs.add(param.getKey() + "=" + param.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(String.join("&", pairs).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps each byte's leading zero, so the result is always 40 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this only wraps an unexpected failure.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unix seconds.
     */
    protected long getTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
