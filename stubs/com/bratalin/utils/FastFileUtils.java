/*
 * Stand-in for the BrataLin framework's FastFileUtils.
 */
package com.bratalin.utils;

import java.io.Closeable;
import java.io.IOException;

public final class FastFileUtils {

    private FastFileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // closing quietly is the point
        }
    }
}
