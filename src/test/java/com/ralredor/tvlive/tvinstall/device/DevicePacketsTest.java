package com.ralredor.tvlive.tvinstall.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The binary packets of the TV install service: what the phone sends and what it reads back. */
@RunWith(RobolectricTestRunner.class)
public class DevicePacketsTest {

    private static byte[] infoPacket(String xml, int declaredExtra) {
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[4 + 2 + text.length];
        new Header((short) (2 + text.length + declaredExtra), (short) 0x5000).write(p, 0);
        ByteCodec.writeShort((short) 0x500b, p, 4);
        System.arraycopy(text, 0, p, 6, text.length);
        return p;
    }

    @Test
    public void theInstallMessageCarriesItsLengthTypePortAndFields() {
        InstallMessage message = new InstallMessage();
        message.init("Phone", "M1", "SN9", "14", "CN", 35, 8080);
        byte[] out = new byte[message.getSize()];
        message.decode(out);

        Header header = new Header((short) 0, (short) 0);
        header.read(out, 0);
        assertEquals(out.length - 4, header.length);
        assertEquals(0x5000, header.type);
        // length 32 = type (2) + port (4) + the 26 bytes of text; then type 0x5000 and subtype 0x500a
        assertEquals("32,20480,20490,8080,Phone##M1##SN9##14##CN##35,Phone", message.dump(out).replace("\0", ""));
    }

    @Test
    public void theTvInfoIsReadAndATruncatedPacketLeavesItUnchanged() {
        DeviceInfoPacket packet = new DeviceInfoPacket();
        packet.decode(infoPacket("<deviceinfo><name>Konka</name><httpport>8629</httpport><tvpath>/up</tvpath></deviceinfo>", 0));
        assertEquals("Konka", packet.deviceInfo.getName());
        assertEquals(8629, packet.deviceInfo.getHttpPort());
        assertEquals("/up", packet.deviceInfo.getTvPath());

        DeviceInfoPacket truncated = new DeviceInfoPacket();
        truncated.decode(infoPacket("<deviceinfo><name>Other</name></deviceinfo>", 10));
        assertNull(truncated.deviceInfo.getName());
    }
}
