/*
 * Decodes a packet made of a 4-byte Header followed by two 2-byte fields. decode reads the header
 * first, then reads both shorts only if the buffer holds getTotalSize bytes.
 */
package com.ralredor.tvlive.tvinstall.device;

public class ByteSwapPacket extends ByteCodec {

    public Header header = new Header((short) 0, (short) 0x100f);

    @Override
    public void decode(byte[] buffer) {
        header.read(buffer, 0);
        // Returning early keeps the two copies below from running past the end of a short buffer.
        if (buffer.length < getTotalSize()) {
            return;
        }

        // Both values are read but not kept.
        byte[] tempbuffer = new byte[2];
        System.arraycopy(buffer, header.getSize(), tempbuffer, 0, 2);
        short width = readShort(tempbuffer);

        System.arraycopy(buffer, header.getSize() + 2, tempbuffer, 0, 2);
        short hight = readShort(tempbuffer);
    }

    public int getTotalSize() {
        // The 4-byte header plus two shorts gives 4 + 4 = 8 bytes.
        return header.getSize() + 4;
    }
}
