package com.ralredor.tvlive.tvinstall.device;

/**
 * Base of the binary packets exchanged with the TV's install service. Numbers are big-endian:
 * shorts in two bytes, ints in four.
 */
public abstract class ByteCodec {

    /** Writes this packet into buffer from pos. */
    public void write(byte[] buffer, int pos) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not written");
    }

    /** Reads this packet from buffer (or, for outgoing messages, fills buffer). */
    public void decode(byte[] buffer) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read");
    }

    public int getSize() {
        return 0;
    }

    public static short readShort(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public static void writeShort(short value, byte[] buffer, int pos) {
        buffer[pos] = (byte) (value >> 8);
        buffer[pos + 1] = (byte) value;
    }

    public static int readInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static void writeInt(int value, byte[] buffer, int pos) {
        buffer[pos] = (byte) (value >> 24);
        buffer[pos + 1] = (byte) (value >> 16);
        buffer[pos + 2] = (byte) (value >> 8);
        buffer[pos + 3] = (byte) value;
    }
}
