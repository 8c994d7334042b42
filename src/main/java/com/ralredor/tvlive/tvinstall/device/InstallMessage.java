/*
 * Builds an outgoing install message and writes it into a byte buffer. init must run first,
 * because it creates the header with a length of 2 + 4 + the payload size. decode lays out the
 * header, a 0x500a short, the port as 4 bytes, and the "##"-joined text fields. getSize gives the
 * buffer size this layout needs, and dump reads a written buffer back as text.
 */
package com.ralredor.tvlive.tvinstall.device;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class InstallMessage extends ByteCodec {

    public Header header;
    public int port;
    public String deviceName;
    public String model;

    public String serial;
    public String version;
    public String region;
    public int code;

    public InstallMessage() {

    }

    // Writes this message into the given buffer: header, type, port, then the "##"-joined fields.
    @Override
    public void decode(byte[] buffer) {
        // Zero-filling clears bytes left from earlier use. The buffer must hold at least getSize()
        // bytes, or the copy below throws.
        Arrays.fill(buffer, (byte) 0);
        header.write(buffer, 0);

        // The layout puts this short at offset 4, the port at offsets 6 to 9, and the text from
        // offset 10.
        writeShort((short) 0x500a, buffer, header.getSize());
        writeInt(port, buffer, header.getSize() + 2);

        try {
            byte[] temp = (deviceName + "##" + model + "##" + serial
                    + "##" + version + "##" + region + "##" + code).getBytes("UTF-8");
            System.arraycopy(temp, 0, buffer, header.getSize() + 2 + 4, temp.length);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * Takes the payload length as the header length minus 6. The rest of the len-sized array stays
     * zero and is decoded with the platform default charset. The stored deviceName is appended
     * after it.
     */
    public String dump(byte[] buffer) {
        String text = header.describe(buffer);
        byte[] tempbuffer = new byte[3];
        System.arraycopy(buffer, 0, tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        int len = readShort(tempbuffer);
        System.arraycopy(buffer, header.getSize(), tempbuffer, 0, 2);
        tempbuffer[2] = 0;
        short type = readShort(tempbuffer);
        byte[] temp = new byte[5];
        System.arraycopy(buffer, header.getSize() + 2, temp, 0, 4);
        temp[4] = 0;
        int port = readInt(temp);
        byte[] tempbuf = new byte[len];
        System.arraycopy(buffer, header.getSize() + 2 + 4, tempbuf, 0, len - 6);
        text += type + "," + port + "," + new String(tempbuf) + "," + deviceName;
        return text;
    }

    /**
     * A null field joins in as the text "null". For example, a 20-byte payload gives a header
     * length of 26, and getSize then returns 30.
     */
    public void init(String deviceName, String model, String serial, String version, String region, int code, int port) {
        try {
            byte[] temp = (deviceName + "##" + model + "##" + serial
                    + "##" + version + "##" + region + "##" + code).getBytes("utf-8");
            header = new Header((short) (2 + 4 + temp.length), (short) 0x5000);

            this.deviceName = deviceName;
            this.model = model;
            this.port = port;
            this.serial = serial;
            this.version = version;
            this.region = region;
            this.code = code;
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * Recomputes the payload from the current fields, so it matches the header only if the fields
     * are unchanged since init.
     */
    @Override
    public int getSize() {
        try {
            return (header.getSize() + 2 + 4 + (deviceName + "##" + model + "##"
                    + serial + "##" + version + "##" + region +"##" + code).getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return 0;
    }
}
