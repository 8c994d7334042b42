/*
 * Converts between an int and a byte array in the device's native byte order, which is read from
 * ByteOrder.nativeOrder() on every call. The single instance is created by the nested holder class
 * the first time getInstance touches it.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import java.nio.ByteOrder;

// int 与4字节数组按本机字节序互相转换
public class ByteConverter {

    /**
     * Takes the low byte on each pass and shifts right by 8. Big-endian fills from index 3 down,
     * so 0x01020304 becomes {01,02,03,04}; little-endian gives {04,03,02,01}.
     */
    private byte[] encodeInt(int integer, boolean isBigEndian) {
        byte[] data = new byte[4];
        if (isBigEndian) {
            for (int i = 3; i >= 0; i--) {
                data[i] = (byte) (integer & 0xFF);
                integer >>= 8;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                data[i] = (byte) (integer & 0xFF);
                integer >>= 8;
            }
        }
        return data;
    }

    public static ByteConverter getInstance() {
        return ByteConverter.InstanceHolder.instance;
    }

    /**
     * Accepts 0 to 4 bytes, and an empty array yields 0. Masking with 0xff keeps a byte such as
     * 0xFF from sign-extending to -1 before it is shifted in.
     */
    private int decodeInt(byte[] data, boolean isBigEndian) {
        if (null == data)
            throw new IllegalArgumentException("byte array is null!");

        if (data.length > 4)
            throw new IllegalArgumentException("byte array size > 4 !");

        int result = 0;
        if (isBigEndian) {
            for (int i = 0; i < data.length; i++) {
                result = (result << 8) | (data[i] & 0xff);
            }
            return result;
        }

        for (int i = data.length - 1; i >= 0; i--) {
            result = (result << 8) | (data[i] & 0xff);
        }
        return result;
    }

    private boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    public byte[] toBytes(int integer) {
        return encodeInt(integer, isBigEndian());
    }

    public int toInt(byte[] data) {
        return decodeInt(data, isBigEndian());
    }

    private ByteConverter() {

    }

    public static class InstanceHolder {
        private static ByteConverter instance = new ByteConverter();
    }
}
