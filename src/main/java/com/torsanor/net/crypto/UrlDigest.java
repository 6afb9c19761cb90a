/*
 * Computes a hex MD5 fingerprint of a string, the value that SignUtils puts first in its result.
 */
package com.torsanor.net.crypto;

import java.security.MessageDigest;

/**
 * 摘要: the lowercase hex MD5 of the string's UTF-8 bytes.
 */
public class UrlDigest {

    public static String digest(String src) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Without the 0xff mask a negative byte would format with sign-extended digits;
                // with it, 16 bytes always make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
