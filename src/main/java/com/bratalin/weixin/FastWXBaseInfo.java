package com.bratalin.weixin;

import com.bratalin.core.BrataLin;
import com.bratalin.core.FastMapWrap;

import java.util.LinkedHashMap;

/**
 * Every param and answer is a map under its JSON field names, so it serialises as the request body
 * and reads back from the server's JSON as it is.
 */
public class FastWXBaseInfo extends LinkedHashMap<String, Object> {

    /**
     * Parsing is left to the framework's JSON, so field names map to keys unchanged.
     */
    public static <T> T fromJson(String json, Class<T> targetClass) {
        return BrataLin.getJson().fromJson(json, targetClass);
    }

    /**
     * Gives typed reads (getString, getLong, getObject) over this map's entries.
     */
    public FastMapWrap getMapWrap() {
        return new FastMapWrap(this);
    }
}
