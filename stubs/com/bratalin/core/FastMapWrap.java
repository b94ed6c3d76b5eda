/*
 * Stand-in for the BrataLin framework's map wrap: typed reads over a map of JSON values.
 */
package com.bratalin.core;

import java.util.Map;

public class FastMapWrap {

    private final Map<String, Object> map;

    public FastMapWrap(Map<String, Object> map) {
        this.map = map;
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0 : Long.parseLong(value.toString());
    }

    public <T extends Enum<T>> T getEnum(String key, Class<T> enumClass) {
        String value = getString(key);
        return value == null ? null : Enum.valueOf(enumClass, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key) {
        return (T) map.get(key);
    }

    /**
     * A nested map, as JSON reading leaves it, is turned into the asked map class and put back in
     * its place; a value already of that class is handed back as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> targetClass) {
        Object value = map.get(key);
        if (value == null || targetClass.isInstance(value)) {
            return (T) value;
        }
        Map<String, Object> converted = (Map<String, Object>) BrataLin.FastOverrides.create(targetClass);
        converted.putAll((Map<String, Object>) value);
        map.put(key, converted);
        return (T) converted;
    }

    public FastMapWrap put(String key, Object value) {
        map.put(key, value);
        return this;
    }
}
