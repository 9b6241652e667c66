/*
 * Hashes the UTF-8 bytes of the text with MD5. It then either spells the 16 bytes as 32 hex
 * characters or reduces the first four bytes to a bounded int.
 */
package com.mitanor.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5Utils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("MD5Utils cannot be instantiated");
    }

    /**
     * 32 位小写十六进制 MD5，如 "abc" → 900150983cd24fb0d6963f7d28e17f72；null 按空串处理
     */
    public static String encode(String text) {
        return toHex(digest(text));
    }

    /**
     * 请求签名用的 MD5，结果同 {@link #encode(String)}
     */
    public static String getMD5(String text) {
        return encode(text);
    }

    /**
     * Hash of the text into 0..max (both ends included), taken from the first four bytes of its
     * MD5 read as an unsigned number. For max 999 the result has at most three digits.
     */
    public static int hash(String text, int max) {
        if (max <= 0) {
            return 0;
        }
        byte[] md5 = digest(text);
        // Masking each byte with 0xffL stops sign extension, so the four bytes form a value from 0
        // to 4294967295 that stays positive in a long.
        long value = ((md5[0] & 0xffL) << 24) | ((md5[1] & 0xffL) << 16)
                | ((md5[2] & 0xffL) << 8) | (md5[3] & 0xffL);
        // max + 1L is computed as a long, so a max of Integer.MAX_VALUE does not overflow; for
        // example, value 1000 with max 999 gives 1000 % 1000 = 0.
        return (int) (value % (max + 1L));
    }

    private static byte[] digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime ships MD5.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, so byte 0x9a becomes 9 then a; & 0x0f after the shift
            // removes the sign bits of negative bytes.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
