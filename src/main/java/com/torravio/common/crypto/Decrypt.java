package com.torravio.common.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers the application password the way the application's page expects it in its query
 * string.
 */
public class Decrypt {

    private static final String KEY = "ManualesTorraVio";

    /**
     * The text enciphered with AES under the class's key, written as lowercase hex.
     */
    public String encrypt(final String text) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's UTF-8 bytes are the AES key; they must number 16, 24 or 32, or init
        // throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        final StringBuilder hex = new StringBuilder();
        // PKCS5 padding fills whole 16-byte blocks: a 5-byte text gives 16 bytes, a 16-byte text
        // 32.
        for (final byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
            // Two digits per byte, negative bytes included: -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
