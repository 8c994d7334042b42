/*
 * Writes two shorts, first at pos and second at pos + 2, filling the 4 bytes that getSize reports.
 */
package com.ralredor.tvlive.tvinstall.device;

public class ShortPairPacket extends BaseShortCodec {

    public short first;
    public short second;

    public ShortPairPacket(short first, short second) {
        this.first = first;
        this.second = second;
    }


    public void write(byte[] buffer, int pos) {
        writeShort(first, buffer, pos + 0);
        writeShort(second, buffer, pos + 2);
    }

    public int getSize() {
        return 4;
    }
}
