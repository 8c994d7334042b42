/*
 * Encodes and decodes the 4-byte prefix shared by the packets here: a short length at offset 0 and
 * a short type at offset 2. The packet classes call read during decode and write during encoding.
 */
package com.ralredor.tvlive.tvinstall.device;

public class Header extends ByteCodec {

    public short length;
    public short type;

    public Header(short length, short type) {
        this.length = length;
        this.type = type;
    }

    @Override
    public void write(byte[] buffer, int pos) {
        writeShort(length, buffer, pos + 0);
        writeShort(type, buffer, pos + 2);
    }

    /**
     * Each short is copied into the first two slots of a scratch array with the third slot zeroed,
     * then handed to readShort.
     */
    public void read(byte[] buffer, int pos) {
        byte[] tempbuffer = new byte[5];
        System.arraycopy(buffer, pos + 0, tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        length = readShort(tempbuffer);
        System.arraycopy(buffer, pos + 2, tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        type = readShort(tempbuffer);
    }

    /**
     * Always reads from offset 0, whatever position read was given, and ends with a trailing
     * comma. For example, length 26 and type 0x5000 give "26,20480,".
     */
    public String describe(byte[] buffer) {
        byte[] tempbuffer = new byte[5];
        System.arraycopy(buffer, 0, tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        String text = new String(Short.toString(readShort(tempbuffer)) + ",");
        System.arraycopy(buffer, 2, tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        text += new String(Short.toString(readShort(tempbuffer)) + ",");
        return text;
    }

    @Override
    public int getSize() {
        return 4;
    }
}
