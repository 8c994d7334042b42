/*
 * Abstracts the byte link a mirroring session uses: connect once, then read, write single buffers,
 * gathered buffer arrays or byte arrays, then close.
 */
package com.hpplay.mirr.mirr;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface MirrorTransport {

    public int read(byte[] buffer);
    public void close();
    public void connect(String ip,int port) throws IOException;
    public void write4(ByteBuffer buffer) throws IOException;
    public void write3(ByteBuffer[] buffer) throws IOException;
    public void write2(byte[] buffer);
}
