package com.hpplay.mirr.protocol;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;

/**
 * Decodes a message body sent by the TV. Bodies are property lists, like the media-state events:
 * a dict of key elements, each followed by a string, integer, real or true/false element.
 */
public class MirrorMessageCodec {

    /** Returns a MirrorMessage, or null when the body is not a property list. */
    public static Object decode(byte[] data) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        MirrorMessage message = null;
        String key = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("dict".equals(tag)) {
                    message = new MirrorMessage();
                } else if ("key".equals(tag)) {
                    key = parser.nextText().trim();
                } else if (key != null && message != null) {
                    if ("true".equals(tag) || "false".equals(tag)) {
                        message.put(key, Boolean.valueOf(tag));
                    } else if ("integer".equals(tag)) {
                        message.put(key, Long.valueOf(parser.nextText().trim()));
                    } else if ("real".equals(tag)) {
                        message.put(key, Double.valueOf(parser.nextText().trim()));
                    } else {
                        message.put(key, parser.nextText());
                    }
                    key = null;
                }
            }
            event = parser.next();
        }
        return message;
    }
}
