/*
 * Splits the text of an RTSP request header into its request line (method, URI, version) and an
 * ordered list of header name/value pairs, which getHeader looks up. Each parse clears the headers
 * from the previous call and keeps the raw text for toString.
 */
package com.hpplay.mirr.audio;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RtspParser {
    private int state;
    private String method;
    private String uri;
    private String version;
    private Vector<String> headerNames;
    private Vector<String> headerValues;
    private String rawHeader;
    private ByteBuffer buffer;
    private int contentLength;

    public RtspParser() {
        this.state = 0;
        this.headerNames = new Vector<>();
        this.headerValues = new Vector<>();
        this.buffer = ByteBuffer.allocate(1024);
    }

    /**
     * Exact, case-sensitive name match; among duplicate headers the first wins, and an absent name
     * gives null.
     */
    public String getHeader(String key) {
        int i = this.headerNames.indexOf(key);
        return i == -1 ? null : this.headerValues.elementAt(i);
    }

    public void parse(String aheader, byte[] aerrorMessage, int aBodyLength) {
        this.contentLength = aBodyLength;
        this.headerNames.clear();
        this.headerValues.clear();
        this.rawHeader = aheader;
        if(aerrorMessage == null) {
            this.state = 0;
        }

        // Matches only the first line; if it fails, method, uri and version keep the previous
        // parse's values.
        Pattern pattern1 = Pattern.compile("^(\\w+)\\W(.+)\\WRTSP/(.+)\r\n");
        Matcher matcher1 = pattern1.matcher(aheader);
        if(matcher1.find()) {
            this.method = matcher1.group(1).trim();
            this.uri = matcher1.group(2).trim();
            this.version = matcher1.group(3).trim();
        }

        // Flag 8 is Pattern.MULTILINE, so ^ matches at each line start; "CSeq: 2\r\n" gives name
        // "CSeq" and value "2".
        Pattern pattern2 = Pattern.compile("^([\\w-]+):\\W(.+)\r\n", 8);
        Matcher matcher2 = pattern2.matcher(aheader);
        while(matcher2.find()) {
            this.headerNames.add(matcher2.group(1));
            this.headerValues.add(matcher2.group(2));
        }

    }

    @Override
    public String toString() {
        return this.rawHeader == null?"":this.rawHeader.toString();
    }
}
