/*
 * XORs the first len bytes of an array in place with one key-table entry picked by index, and
 * returns that same array, or null for null input. Encrypt and decrypt run the same loop, so
 * applying either twice with one index restores the data; the cast keeps only the key's low 8
 * bits.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import android.util.Log;

public class XorCipher {
    // 异或密钥（占位值）
    private static int[] xorKeys = new int[]{
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00
    };

    private static String tag = "Security";

    /**
     * For a ten-entry table this yields 0 to 8: Math.random() times 9 stays below 9 and truncates
     * down.
     */
    public static int randomKeyIndex() {
        return (int) (Math.random() * (xorKeys.length - 1));
    }

    public static byte[] xorDecrypt(byte[] data, int len, int keyIndex) {
        Log.e(tag, "enter decrypt=====================:" + keyIndex);
        if (null == data)
            return null;
        Log.e(tag, "decrypt keyindex:" + keyIndex + ", len:" + len);
        Log.e(tag, "encode data:");

        int key = xorKeys[keyIndex];

        for (int i = 0; i < len; ++i) {
            data[i] = (byte) (data[i] ^ key);
        }

        Log.e(tag, "decode data:");
        return data;
    }

    public static byte[] xorEncrypt(byte[] data, int len, int keyIndex) {
        if (null == data)
            return null;
        Log.e(tag, "encrypt keyindex:" + keyIndex);
        Log.e(tag, "datacode data:");

        int key = xorKeys[keyIndex];

        for (int i = 0; i < len; ++i) {
            data[i] = (byte) (data[i] ^ key);
        }

        Log.e(tag, "encode data:");
        return data;
    }
}
