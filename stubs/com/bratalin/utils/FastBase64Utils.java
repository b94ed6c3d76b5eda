/*
 * Stand-in for the BrataLin framework's FastBase64Utils.
 */
package com.bratalin.utils;

import java.util.Base64;

public final class FastBase64Utils {

    private FastBase64Utils() {
    }

    public static byte[] decodeToBytes(String base64) {
        return Base64.getDecoder().decode(base64);
    }
}
