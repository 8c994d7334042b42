package com.hpplay.airplay;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketImpl;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Robolectric's ParcelFileDescriptor has no fromSocket (on a device it wraps the socket's file
 * descriptor). This gives it one, so the cast code's socket streams reach a loopback peer.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowSocketParcelFileDescriptor extends ShadowParcelFileDescriptor {
    private static final Map<ParcelFileDescriptor, FileDescriptor> SOCKETS = new WeakHashMap<>();

    @RealObject
    private ParcelFileDescriptor self;

    @Implementation
    protected static ParcelFileDescriptor fromSocket(Socket socket) throws Exception {
        Method getImpl = Socket.class.getDeclaredMethod("getImpl");
        getImpl.setAccessible(true);
        Method getFd = SocketImpl.class.getDeclaredMethod("getFileDescriptor");
        getFd.setAccessible(true);
        FileDescriptor fd = (FileDescriptor) getFd.invoke(getImpl.invoke(socket));
        ParcelFileDescriptor pfd = ReflectionHelpers.callConstructor(ParcelFileDescriptor.class,
                ReflectionHelpers.ClassParameter.from(FileDescriptor.class, fd));
        synchronized (SOCKETS) {
            SOCKETS.put(pfd, fd);
        }
        return pfd;
    }

    @Implementation
    @Override
    protected FileDescriptor getFileDescriptor() {
        synchronized (SOCKETS) {
            FileDescriptor fd = SOCKETS.get(self);
            if (fd != null) {
                return fd;
            }
        }
        return super.getFileDescriptor();
    }

    /** The socket owns the descriptor (a device would have given the stream a dup of it). */
    @Implementation
    @Override
    protected void close() throws java.io.IOException {
        synchronized (SOCKETS) {
            if (SOCKETS.remove(self) != null) {
                return;
            }
        }
        super.close();
    }
}
