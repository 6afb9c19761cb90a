/*
 * Encrypts a string under a one-time random AES key and returns three strings that callers read by
 * position; every call draws a new key, so the same src gives a different key and data each time.
 */
package com.torsanor.net.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数加密. encrypt(src) returns {digest, key, data}:
 * [0] UrlDigest.digest(src);
 * [1] a fresh random AES-128 key, as 32 lowercase hex characters;
 * [2] src's UTF-8 bytes encrypted with that key (AES/ECB/PKCS5Padding), in URL-safe Base64
 *     without padding.
 * The key is then wrapped with CipherUtils.encryptKey; whoever holds CipherUtils' key can read
 * src back.
 */
public class SignUtils {

    public static String[] encrypt(String src) {
        try {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            StringBuilder hexKey = new StringBuilder();
            for (byte b : key) {
                // Masking with 0xff gives 0..255, so each byte becomes exactly two hex digits; -1
                // becomes "ff", and 16 bytes give 32 characters.
                hexKey.append(String.format("%02x", b & 0xff));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            String data = CipherUtils.base64(cipher.doFinal(src.getBytes("UTF-8")));
            // The digest is taken over the plaintext src, not over the ciphertext.
            return new String[]{UrlDigest.digest(src), hexKey.toString(), data};
        } catch (Exception e) {
            // Checked crypto and encoding exceptions become unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
