/*
 * Decodes a packet whose body, after the 4-byte Header and a 2-byte field, is a UTF-8 decimal
 * number. decode stores that number scaled to an int.
 */
package com.ralredor.tvlive.tvinstall.device;

import java.io.UnsupportedEncodingException;

public class FloatPacket extends ByteCodec {

    public Header header = new Header((short) 0, (short) 0x5000);
    public int value;

    public FloatPacket() {

    }

    @Override
    public void decode(byte[] buffer) {
        header.read(buffer, 0);
        if (header.length >= 2 && header.getSize() + header.length <= buffer.length) {
            byte[] tempbuffer = new byte[header.length - 2];
            System.arraycopy(buffer, header.getSize() + 2, tempbuffer, 0,
                    header.length - 2);
            String text;
			try {
				// For example, "2.5" gives 250 and "-0.129" gives -12, because the cast truncates
				// toward zero. Non-numeric text throws an uncaught NumberFormatException.
				text = new String(tempbuffer, "utf-8");
				// Stored as hundredths of the transmitted value.
				value = (int) (Float.parseFloat(text) * 100);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
    }

    public int getValue() {
        return value;
    }
}
