/*
 * Stand-in for the BrataLin framework's BrataLin class: only the members this module and its
 * example host call, with configs, overrides and the cache kept in memory and JSON handed on to Gson.
 */
package com.bratalin.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BrataLin {

    private static final ThreadLocal<FastAction> THREAD_LOCAL_ACTION = new ThreadLocal<>();
    private static final Map<Class<?>, Object> CONFIGS = new ConcurrentHashMap<>();
    private static final FastOverrides OVERRIDES = new FastOverrides();
    private static final FastCache CACHE = new FastCache();
    private static final FastJson JSON = new FastJson();
    private static final FastLogger LOGGER = new FastLogger();

    private BrataLin() {
    }

    public static FastAction getThreadLocalAction() {
        return THREAD_LOCAL_ACTION.get();
    }

    /**
     * Called by the host around each action it runs; null clears it.
     */
    public static void setThreadLocalAction(FastAction action) {
        if (action == null) {
            THREAD_LOCAL_ACTION.remove();
        } else {
            THREAD_LOCAL_ACTION.set(action);
        }
    }

    /**
     * One instance per config class, made on first use, so a caller configures it in place.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getConfig(Class<T> configClass) {
        return (T) CONFIGS.computeIfAbsent(configClass, FastOverrides::create);
    }

    public static FastOverrides getOverrides() {
        return OVERRIDES;
    }

    public static FastCache getCache() {
        return CACHE;
    }

    public static FastJson getJson() {
        return JSON;
    }

    public static FastLogger getLogger() {
        return LOGGER;
    }

    public static final class FastOverrides {
        private final List<Class<?>> classes = new CopyOnWriteArrayList<>();

        /**
         * Registers a class whose instances stand in for the types it implements.
         */
        public FastOverrides add(Class<?> overrideClass) {
            classes.add(0, overrideClass);
            return this;
        }

        /**
         * A new instance of the latest registered class that implements the type, or null where
         * none is; the stand-in makes a new instance on every call whatever the flag says.
         */
        @SuppressWarnings("unchecked")
        public <T> T newInstance(boolean singleInstance, Class<T> targetClass) {
            for (Class<?> overrideClass : classes) {
                if (targetClass.isAssignableFrom(overrideClass)) {
                    return (T) create(overrideClass);
                }
            }
            return null;
        }

        static Object create(Class<?> targetClass) {
            try {
                return targetClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + targetClass.getName(), e);
            }
        }
    }

    public static final class FastCache {
        // one map for all tags, keyed by tag and key together
        private final Map<String, Object> entries = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(String tag, String key) {
            return (T) entries.get(tag + "\n" + key);
        }

        public void set(String tag, String key, Object value) {
            entries.put(tag + "\n" + key, value);
        }

        public void delete(String tag, String key) {
            entries.remove(tag + "\n" + key);
        }
    }

    public static final class FastJson {
        // whole numbers are read as long, so 86 reads back as "86" and not "86.0"
        private final Gson gson = new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .disableHtmlEscaping()
                .create();

        public <T> T fromJson(String json, Class<T> targetClass) {
            return gson.fromJson(json, targetClass);
        }

        public String toJson(Object value) {
            return gson.toJson(value);
        }
    }

    public static final class FastLogger {
        public void debug(Class<?> source, String message) {
            System.out.println("[DEBUG] " + source.getSimpleName() + " " + message);
        }
    }
}
