/*
 * Stand-in for the BrataLin framework's FastStringUtils: the string helpers this module calls.
 */
package com.bratalin.utils;

import java.util.List;
import java.util.UUID;

public final class FastStringUtils {

    private FastStringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * A code unique per call, starting with the prefix.
     */
    public static String buildOnlyCode(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    public static String join(List<String> parts, String separator) {
        return String.join(separator, parts);
    }
}
