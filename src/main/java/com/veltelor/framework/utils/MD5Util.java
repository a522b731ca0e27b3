/*
 * Produces hex strings of MD5 digests. md5 hashes a string's bytes with a per-thread MessageDigest
 * and renders each of the 16 digest bytes through byteToHex as two lowercase hex digits. The
 * static block stores a digest only for the thread that loads the class. Each other thread creates
 * its own on its first md5 call, so no digest instance is shared across threads. bytesToHexUpper
 * is a separate uppercase conversion for any byte array.
 */
package com.veltelor.framework.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 * 功能描述：md5辅助工具
 * </pre>
 */
public class MD5Util {

    public static ThreadLocal<MessageDigest> digestCache = new ThreadLocal<MessageDigest>();

    static {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digestCache.set(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    public static String bytesToHexUpper(byte[] md5Bytes) {
        char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexChars = new char[md5Bytes.length * 2];
        int v;
        for (int j = 0, len = md5Bytes.length; j < len; j++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes 255 and renders as
            // "FF".
            v = md5Bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }
    public final static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    public static String byteToHex(byte b) {
        char[] array = { HEX_CHARS[b >>> 4 & 0xf], HEX_CHARS[b & 0xf] };
        return new String(array);
    }

    public static String md5(String value) {
        try {
            MessageDigest messageDigest = digestCache.get();
            if (messageDigest == null) {
                messageDigest = MessageDigest.getInstance("MD5");
                digestCache.set(messageDigest);
            }
            // digest() resets the instance, which lets the next call on this thread reuse it.
            // getBytes uses the platform default charset.
            messageDigest.update(value.getBytes());
            byte[] bytes = messageDigest.digest();
            String result = "";
            for (int i = 0; i < 16; ++i) {
                String hex = byteToHex(bytes[i]);
                result += hex;
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
