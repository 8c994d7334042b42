/*
 * Forwards each call to a wrapped MirrorTransport and maps the overloaded write methods onto
 * write4, write3 and write2 by argument type. A null transport turns every call into a no-op.
 */
package com.hpplay.mirr.mirr;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MirrorTransportProxy {
    private MirrorTransport transport;
    public MirrorTransportProxy(MirrorTransport transport){
        this.transport = transport;
    }
    public int read(byte[] buffer){
        if(transport != null){
            return  transport.read(buffer);
        }

        // With no transport, read reports 0 bytes rather than end of stream.
        return   0;
    }

    public void close(){
        if(transport != null){
            transport.close();
        }
    }

    public void connect(String ip,int port) throws IOException {
        if(transport != null){
            transport.connect(ip,port);
        }
    }

    public void write(ByteBuffer buffer) throws IOException {
        if(transport != null){
            transport.write4(buffer);
        }
    }

    public void write(ByteBuffer[] buffer) throws IOException {
        if(transport != null){
            transport.write3(buffer);
        }
    }

    public void write(byte[] buffer){
        if(transport != null){
            transport.write2(buffer);
        }
    }
}
