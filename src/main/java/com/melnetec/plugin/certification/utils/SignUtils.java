/*
 * Signs text with a fixed-key MAC; the result depends only on the content, so equal inputs always
 * give equal signatures.
 */
package com.melnetec.plugin.certification.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA256（密钥 "melnetec-pay"），小写十六进制，网关以同样方式校验
 */
public class SignUtils {
    private static final String KEY = "melnetec-pay";

    public static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0–255 so each prints as exactly two
                // digits; for example, byte -1 becomes "ff". The 32 digest bytes give 64
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every failure is rethrown unchecked, including the NullPointerException from null
            // content.
            throw new IllegalStateException(e);
        }
    }
}
