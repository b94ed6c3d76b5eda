/*
 * Decrypts AES-GCM ciphertext with a 128-bit tag under a key fixed at construction and returns the
 * plaintext as UTF-8 text.
 */
package com.bratalin.weixin.decrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * AEAD_AES_256_GCM, as WeChat Pay encrypts a callback's resource: the 16-byte tag stands at the
 * end of the ciphertext.
 */
public class AeadAesCipher {

    private static final int TAG_LENGTH_BIT = 128;

    private final byte[] key;

    public AeadAesCipher(byte[] key) {
        this.key = key;
    }

    public String decrypt(byte[] associatedData, byte[] nonce, byte[] ciphertext) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A key of other than 16, 24 or 32 bytes makes init throw. GCM checks the tag in doFinal,
        // so a wrong key, nonce or associated data, or changed ciphertext, throws instead of
        // returning text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH_BIT, nonce));
        // Null associated data is skipped. Any associated data must be fed before doFinal.
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return new String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8);
    }
}
