/*
 * Decodes a device-description packet whose body, after a 4-byte Header and a 2-byte field, is
 * UTF-8 XML. decode checks the header length against the buffer and cuts out the XML. parseXml
 * then walks its elements and copies recognized tag texts into the shared deviceInfo object
 * through its setters. describe later reads those same fields back as one comma-joined line.
 * Because deviceInfo is filled in place, a second decode overwrites only the tags it finds and
 * keeps every other value from before.
 */
package com.ralredor.tvlive.tvinstall.device;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceInfoPacket extends ByteCodec {

    /**
     * The type given here is only a starting value, because decode replaces both length and type
     * with what it reads from the buffer.
     */
    public Header header = new Header((short) 0, (short) 0x5000);

    /**
     * This object is filled by parseXml and read by describe, and it keeps its values across
     * decode calls.
     */
    public DeviceInfo deviceInfo = new DeviceInfo();

    public DeviceInfoPacket() {

    }

    /**
     * Holds the device's values as transmitted text, except httpPort, which is parsed to an int
     * and stays 0 until an httpport tag is seen.
     */
    public class DeviceInfo {
        public String name;
        public String model;
        public String memory;
        public String screenSize;
        public String externalSize;
        public String firmware;
        public String system;
        public String apkNum;
        public String macAddress;
        public int httpPort;
        public String tvPath;
        public String getExternalSize() {
            return externalSize;
        }
        public String getFirmware() {
            return firmware;
        }
        public String getScreenSize() {
            return screenSize;
        }
        public String getApkNum() {
            return apkNum;
        }
        public String getModel() {
            return model;
        }
        public int getHttpPort() {
            return httpPort;
        }
        public String getMacAddress() {
            return macAddress;
        }
        public String getMemory() {
            return memory;
        }
        public String getName() {
            return name;
        }
        public String getSystem() {
            return system;
        }
        public String getTvPath() {
            return tvPath;
        }
        public void setExternalSize(String externalSize) {
            this.externalSize = externalSize;
        }
        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }
        public void setApkNum(String apkNum) {
            this.apkNum = apkNum;
        }
        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }
        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
        public void setMemory(String memory) {
            this.memory = memory;
        }
        public void setName(String name) {
            this.name = name;
        }
        // The serial number is read but not stored.
        public void setSerialNumber(String serialNumber) {
        }
        public void setSystem(String system) {
            this.system = system;
        }
        public void setTvPath(String tvPath) {
            this.tvPath = tvPath;
        }
    }

    @Override
    public void decode(byte[] buffer) {
        header.read(buffer, 0);
        // header.length counts the 2-byte field plus the XML. For example, length 50 with a
        // 54-byte buffer passes, since 4 + 50 <= 54, and copies 48 bytes starting at offset 6. A
        // length below 2, including a negative short above 32767 unsigned, skips decoding.
        if (header.length >= 2 && header.getSize() + header.length <= buffer.length) {
            // The XML payload starts two bytes after the header.
            byte[] tempbuffer = new byte[header.length - 2];
            System.arraycopy(buffer, header.getSize() + 2, tempbuffer, 0,
                    header.length - 2);
            String text;
            try {
                // Every Java platform supports UTF-8, so the catch below does not fire for this
                // charset name.
                text = new String(tempbuffer, "utf-8");
                parseXml(text);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only START_TAG events are acted on, and unknown tags are ignored while their children are
     * still visited. nextText leaves the parser on the matching end tag, so the next() at the
     * bottom moves past the element.
     */
    public void parseXml(String xmlStr) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlStr));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 获取标签名称
                        if(!"deviceinfo".equals(parser.getName())) {
                            if ("name".equals(parser.getName())) {
                                deviceInfo.setName(parser.nextText());
                            } else if ("memery".equals(parser.getName())) {
                                deviceInfo.setMemory(parser.nextText());
                            } else if ("screen_size".equals(parser.getName())) {
                                deviceInfo.setScreenSize(parser.nextText());
                            } else if ("external_size".equals(parser.getName())) {
                                deviceInfo.setExternalSize(parser.nextText());
                            } else if ("system".equals(parser.getName())) {
                                deviceInfo.setSystem(parser.nextText());
                            } else if ("apknum".equals(parser.getName())) {
                                deviceInfo.setApkNum(parser.nextText());
                            } else if ("macaddress".equals(parser.getName())) {
                                deviceInfo.setMacAddress(parser.nextText());
                            } else if ("serialnumber".equals(parser.getName())) {
                                deviceInfo.setSerialNumber(parser.nextText());
                            } else if ("httpport".equals(parser.getName())) {
                                // A non-numeric value throws NumberFormatException, which neither
                                // this method nor decode catches.
                                deviceInfo.setHttpPort(Integer.parseInt(parser.nextText()));
                            } else if ("tvpath".equals(parser.getName())) {
                                deviceInfo.setTvPath(parser.nextText());
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces
     * length,name,model,memory,screenSize,externalSize,firmware,system,apkNum,macAddress,httpPort,tvPath,
     * and any String field never set prints as "null".
     */
    public String describe() {
        return header.length + "," + deviceInfo.getName() + "," + deviceInfo.getModel() + ","
                + deviceInfo.getMemory() + "," + deviceInfo.getScreenSize() + ","
                + deviceInfo.getExternalSize() + "," + deviceInfo.getFirmware() + ","
                + deviceInfo.getSystem() + "," + deviceInfo.getApkNum() + ","
                + deviceInfo.getMacAddress() + "," + deviceInfo.getHttpPort() + ","
                + deviceInfo.getTvPath();
    }

}
