/*
 * Implements MirrorTransport over a TCP socket. connect opens the socket with a 5 second timeout
 * and wraps its descriptor, through ParcelFileDescriptor, in an input stream for read and a
 * FileOutputStream whose channel serves the three write methods. Writes made before connect or
 * after the channel closes are skipped without error. I/O errors from read and write2 are rethrown
 * unchecked because their interface signatures declare none. close shuts both streams and then the
 * socket.
 */
package com.hpplay.mirr.mirr;

import android.os.ParcelFileDescriptor;
import android.os.ParcelFileDescriptor.AutoCloseInputStream;

import com.hpplay.utils.LeLog;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class SocketTransport implements  MirrorTransport {
    private static final String TAG = SocketTransport.class.getSimpleName();
    private Socket socket;
    private AutoCloseInputStream inputStream;
    private FileOutputStream outputStream; // send
    public SocketTransport(){

    }

    /**
     * Each close error is logged and swallowed so the other stream and the socket still get
     * closed.
     */
    private void closeStreams() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
    }



    @Override
    public int read(byte[] buffer) {
        try {
            // Before connect there is no stream, so read returns 0; after that it returns the
            // stream's byte count, or -1 at end of stream.
            return inputStream != null ? inputStream.read(buffer) : 0;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() {
        closeStreams();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
    }

    @Override
    public void connect(String ip, int port) throws IOException {
        // A transport connects once; a second call keeps the existing socket and only logs.
        if (socket == null) {
            socket = new Socket();
            LeLog.d(TAG, "~~~~~connect~~~~~~~~~" + port);
            socket.connect(new InetSocketAddress(ip, port), 5000);
            // Relative weights: connection time 1, latency 2, bandwidth 3, so bandwidth ranks
            // highest.
            socket.setPerformancePreferences(1, 2, 3);
            // fromSocket holds a duplicate of the socket's descriptor; the input stream owns that
            // ParcelFileDescriptor and the output stream writes to the same descriptor.
            ParcelFileDescriptor pFValue = ParcelFileDescriptor.fromSocket(socket);
            inputStream = new AutoCloseInputStream(pFValue);
            FileDescriptor fd = pFValue.getFileDescriptor();
            outputStream = new FileOutputStream(fd);
        } else {
            LeLog.w(TAG, "socket is not null");
        }
    }

    @Override
    public void write4(ByteBuffer buffer) throws IOException {
        if (buffer != null && outputStream != null && outputStream.getChannel().isOpen()) {
            // A single channel write may send only part of the buffer; the buffer's position
            // afterwards shows how much went out.
            outputStream.getChannel().write(buffer);
        }
    }

    @Override
    public void write3(ByteBuffer[] buffer) throws IOException {
        if (buffer != null && outputStream != null && outputStream.getChannel().isOpen()) {
            outputStream.getChannel().write(buffer);
        }
    }

    @Override
    public void write2(byte[] buffer) {
        try {
            if (buffer != null && outputStream != null && outputStream.getChannel().isOpen()) {
                outputStream.getChannel().write(ByteBuffer.wrap(buffer));
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as-is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
