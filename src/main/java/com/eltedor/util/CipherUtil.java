/*
 * Encrypts and decrypts strings with DES, using a key derived from this device's identifiers, and
 * stores the ciphertext as uppercase hex text. Both encrypt and decrypt rebuild the key on every
 * call. They read the telephony device ID, the SIM serial and ANDROID_ID, fold them into a UUID,
 * append a fixed suffix and MD5-hash the result. The bytes of that 32-character hex digest become
 * the DESKeySpec material, and DESKeySpec uses only the first 8 bytes. A change to any of these
 * identifiers gives a different key, so earlier ciphertext no longer decrypts to the original
 * text.
 */
package com.eltedor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eltedor.ElteDorApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypt the data in device.
 * 
 */
public class CipherUtil {

    /**
     * Null or empty input returns "" without encrypting. If desEncrypt fails it returns null, and
     * toHex turns that into "", so a caller cannot tell a failure from empty input.
     */
    public static String encrypt(String content) throws Exception {
        String deviceKey = getDeviceKey();
        return content != null && content.length() > 0 ? toHex(desEncrypt(content.getBytes(), deviceKey)) : "";
    }

    /**
     * Reverses encrypt by decoding the hex to bytes, then DES-decrypting and building a String
     * with the platform default charset, the same charset encrypt uses for getBytes(). A decrypt
     * failure, such as a changed device key, is printed and yields "". Malformed hex is parsed
     * outside the try, so its exception reaches the caller.
     */
    public static String decrypt(String content) throws Exception {
        String deviceKey = getDeviceKey();
        if (content != null && content.length() > 0) {
            byte[] srcData = hexToBytes(content);
            try {
                return new String(desDecrypt(srcData, deviceKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Upper-case digits make toHex output uppercase, e.g. byte 0x3A becomes "3A".
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static void appendHexByte(StringBuilder sb, byte b) {
        // The shift sign-extends negative bytes, and the 0xf mask keeps only the high nibble: b =
        // -1 gives i = 15 and j = 15, so the output is "FF".
        int i = (b >> 4) & 0xf;
        int j = b & 0xf;
        sb.append(HEX_DIGITS.charAt(i)).append(HEX_DIGITS.charAt(j));
    }

    /**
     * Null maps to "", which is the path a failed desEncrypt takes through encrypt.
     */
    private static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(sb, b[i]);
        }
        return sb.toString();
    }

    /**
     * Any Throwable, including a key shorter than 8 bytes, is swallowed and reported as null.
     */
    private static byte[] desEncrypt(byte[] source, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

            return cipher.doFinal(source);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Must build the key exactly as desEncrypt does. Unlike desEncrypt it lets exceptions
     * propagate, so decrypt's catch can handle them.
     */
    private static byte[] desDecrypt(byte[] source, String key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(source);
    }

    /**
     * Recomputed on every call and needs the application context to be set already.
     */
    private static String getDeviceKey() {
        Context context = ElteDorApplication.getAppContext();
        return buildDeviceKey(context);
    }

    /**
     * Prefixing with "" turns a null identifier into the text "null", so a missing device ID or
     * serial still hashes. In the UUID, the high 64 bits come from the ANDROID_ID hash and the low
     * 64 bits combine the device hash (shifted to the upper half) with the serial hash.
     */
    private static String buildDeviceKey(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        deviceId = deviceId.toUpperCase() + "WXLC"; // add a salt.
        deviceId = md5Hex(deviceId);
        return deviceId;
    }

    /**
     * Returns lowercase hex with two characters per byte, e.g. 0x05 becomes "05". If the digest or
     * encoding is unavailable, hash stays empty and the result is "".
     */
    private static String md5Hex(String text) {
        byte hash[] = new byte[0];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Ignore
        } catch (UnsupportedEncodingException e) {
            // Ignore
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * transfer a hex string to byte[].
     *
     * @param str hex string.
     * @return byte[]
     */
    public static byte[] hexToBytes(String str) {
        // Reads two characters per byte, so an odd-length input drops its last character.
        // Integer.valueOf("FF", 16) is 255, and byteValue() wraps it to -1. Non-hex characters
        // throw NumberFormatException.
        int sz = str.length() / 2;
        byte[] data = new byte[sz];
        for (int i = 0; i < sz; i++) {
            data[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return data;
    }

}
