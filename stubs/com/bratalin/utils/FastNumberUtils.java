/*
 * Stand-in for the BrataLin framework's FastNumberUtils.
 */
package com.bratalin.utils;

public final class FastNumberUtils {

    private FastNumberUtils() {
    }

    /**
     * 0 where the text is no number.
     */
    public static long formatToLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
