/*
 * String-level AES/CBC/PKCS5Padding helpers: encrypt turns text into an uppercase hex string and
 * decrypt reverses it, both keyed by the UTF-8 bytes of key and using the first half of a time
 * string as the IV. hash returns a lowercase hex digest of UTF-8 input. The byte-level encrypt and
 * decrypt throw crypto exceptions, which the string versions catch and turn into null.
 */
package com.hpplay.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();

    public static String encrypt(String key, String raw, String time) {
        // Null or empty raw is returned unchanged without encrypting.
        String encypted = raw;
        if (!TextUtils.isEmpty(raw)) {
            try {
                // AES in CBC mode needs a 16-byte IV, so time must give 16 bytes in its first
                // half, e.g. a 32- or 33-character ASCII string; any other length makes
                // cipher.init throw.
                byte[] iv = time.substring(0, time.length() / 2).getBytes();
                byte[] value = encrypt(key, raw.getBytes(), iv);
                encypted = toHexString(value);
            } catch (Exception e) {
                LeLog.w(TAG, e);
                // Any failure, including a bad key, a bad IV length or a null time, yields null,
                // unlike the unchanged return for empty input.
                encypted = null;
            }
        }
        return encypted;
    }


    /**
     * Converts each byte through its unsigned value to uppercase hex, e.g. byte 0x3C becomes "3C".
     */
    public static String toHexString(byte[] buf) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String s = Integer.toHexString(buf[i] & 0xff);
            if (s.length() == 1) {
                s = "" + s;
            }
            result.append(s.toUpperCase());
        }
        return result.toString();
    }

    /**
     * Reads two characters per byte as high and low nibbles, e.g. "3C" gives 3*16+12 = 60 and "FF"
     * gives 255, cast to -1. An odd trailing character is ignored and an empty string gives null.
     */
    public static byte[] fromHexString(String hexString) {
        byte[] result = null;
        if (hexString.length() < 1) {
            result = null;
        } else {
            result = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                result[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16
                        + Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16));
            }
        }
        return result;
    }

    public static byte[] encrypt(String key, byte[] clear, byte[] iv)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] ky = null;
        try {
            ky = key.getBytes("UTF-8");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

        // AES accepts keys of 16, 24 or 32 bytes; any other UTF-8 key length makes cipher.init
        // throw InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(ky, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        LeLog.w(TAG, "" + iv.length);
        for (int i = 0; i < iv.length; i++) {
            LeLog.w(TAG, "00***" + iv.length + "**" + String.format("", iv[i]));
        }


        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        // PKCS5 padding always adds 1 to 16 bytes, so the output is the input length rounded up to
        // the next multiple of 16, e.g. 20 bytes become 32 and 16 bytes become 32.
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static String hash(String input) {
        // Either caught exception leaves this null, which is then returned.
        String sha1 = null;
        LeLog.w(TAG, "****test= " + input);
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Values below 0x10 get a leading zero, so each byte yields exactly two digits and
                // the result is twice the digest length.
                if ((b & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            LeLog.w(TAG, "" + sb.toString());
            sha1 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LeLog.w(TAG, e);
        } catch (UnsupportedEncodingException e) {
            LeLog.w(TAG, e);
        }
        return sha1;
    }

    public static String decrypt(String key, String encrypted, String time) {
        // Mirrors encrypt: empty input comes back as-is, failure gives null, and the same time
        // string must be supplied so the IV matches.
        String decypted = encrypted;
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                byte[] iv = time.substring(0, time.length() / 2).getBytes();
                byte[] raw = fromHexString(encrypted);
                byte[] originalBytes = decrypt(key, raw, iv);
                // Decodes with the platform default charset, the same one encrypt used through
                // raw.getBytes(), so the round trip matches on one device.
                decypted = new String(originalBytes);
            } catch (Exception e) {
                LeLog.w(TAG, e);
                decypted = null;
            }
        }
        return decypted;
    }

    public static byte[] decrypt(String key, byte[] encrypted, byte[] iv)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] ky = null;
        try {
            ky = key.getBytes("UTF-8");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(ky, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        LeLog.w(TAG, "" + iv.length);
        for (int i = 0; i < iv.length; i++) {
            LeLog.w(TAG, "1***" + iv.length + "**" + String.format("", iv[i]));
        }

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        // doFinal checks and strips the padding; a wrong key or IV usually surfaces here as
        // BadPaddingException.
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

}
