/*
 * Encrypts a key string under a constant class key and renders ciphertext as text; base64 is
 * package-visible so SignUtils encodes its output the same way.
 */
package com.torsanor.net.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥加密. encryptKey(key) encrypts the key string's UTF-8 bytes with AES/ECB/PKCS5Padding under
 * the fixed 16-byte key KEY ("eltedor-h5-wrap!"), in URL-safe Base64 without padding.
 */
public class CipherUtils {

    public static final String KEY = "eltedor-h5-wrap!";

    public static String encryptKey(String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, so a KEY of any other UTF-8 length makes init
        // throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return base64(cipher.doFinal(key.getBytes("UTF-8")));
    }

    static String base64(byte[] bytes) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
