/*
 * Stand-in for the BrataLin framework's FastJsonWrap: reads values out of a JSON text by a dotted
 * path such as "resource.nonce".
 */
package com.bratalin.core;

import java.util.Map;

public class FastJsonWrap {

    private final Map<?, ?> root;

    private FastJsonWrap(Map<?, ?> root) {
        this.root = root;
    }

    public static FastJsonWrap newInstance(String json) {
        return new FastJsonWrap(BrataLin.getJson().fromJson(json, Map.class));
    }

    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value == null ? null : String.valueOf(value);
    }
}
