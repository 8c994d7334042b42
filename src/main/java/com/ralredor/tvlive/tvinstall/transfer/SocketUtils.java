package com.ralredor.tvlive.tvinstall.transfer;

import android.util.Log;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Byte I/O of the LAN transfer protocol. Protocol messages go out as they are (sendRaw); file
 * data goes out enciphered (send): one byte with the XOR key index, then the data XORed with that
 * key. Each call returns the number of payload bytes, or -1 when the stream failed.
 */
public final class SocketUtils {
    private static final String TAG = "SocketUtils";

    private SocketUtils() {
    }

    public static int receive(InputStream in, byte[] data) {
        if (in == null) {
            return -1;
        }
        try {
            return in.read(data);
        } catch (Exception e) {
            Log.e(TAG, "receive: " + e);
            return -1;
        }
    }

    public static int sendRaw(OutputStream out, byte[] data, int len) {
        if (out == null) {
            return -1;
        }
        try {
            out.write(data, 0, len);
            out.flush();
            return len;
        } catch (Exception e) {
            Log.e(TAG, "sendRaw: " + e);
            return -1;
        }
    }

    public static int send(OutputStream out, byte[] data, int len) {
        if (out == null) {
            return -1;
        }
        int keyIndex = XorCipher.randomKeyIndex();
        byte[] payload = java.util.Arrays.copyOf(data, len);
        XorCipher.xorEncrypt(payload, len, keyIndex);
        byte[] block = new byte[len + 1];
        block[0] = (byte) keyIndex;
        System.arraycopy(payload, 0, block, 1, len);
        return sendRaw(out, block, block.length) < 0 ? -1 : len;
    }

    public static void close(Socket socket, Closeable... streams) {
        for (Closeable c : streams) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    Log.e(TAG, "close: " + e);
                }
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                Log.e(TAG, "close: " + e);
            }
        }
    }
}
