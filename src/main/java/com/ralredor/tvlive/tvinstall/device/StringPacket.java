/*
 * Decodes a packet whose body is text of header.length bytes right after the header, with no extra
 * 2-byte field. A zero or oversized length leaves text unchanged, null at first.
 */
package com.ralredor.tvlive.tvinstall.device;

public class StringPacket extends ByteCodec {

    public Header header = new Header((short) 0, (short) 0x4209);

    public String text;

    public StringPacket() {

    }

    @Override
    public void decode(byte[] buffer) {
        header.read(buffer, 0);
        if (header.length > 0 && header.getSize() + header.length <= buffer.length) {
            byte[] tempbuffer = new byte[header.length];
            System.arraycopy(buffer, header.getSize(), tempbuffer, 0, header.length);
            // The bytes are decoded with the platform default charset.
            text = new String(tempbuffer);
        }
    }
}
