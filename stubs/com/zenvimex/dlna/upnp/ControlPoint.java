package com.zenvimex.dlna.upnp;

import com.zenvimex.dlna.service.ContentInfo;
import com.zenvimex.dlna.service.DlnaDevice;
import com.zenvimex.dlna.service.PositionInfo;
import com.zenvimex.dlna.service.TransportInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native UPnP control point library that DMCService binds to (its native_*
 * methods). It finds devices by SSDP M-SEARCH, reads their descriptions and sends AVTransport,
 * RenderingControl and ContentDirectory SOAP actions. The SSDP address comes from the system
 * property dlna.ssdp.address (host:port, default the UPnP multicast group), so a test can point it
 * at a peer on this machine.
 */
public final class ControlPoint {
    public interface DeviceListener {
        int deviceUpdateNotify(DlnaDevice device);
    }

    public static final String SSDP_ADDRESS_PROPERTY = "dlna.ssdp.address";
    private static final String DEFAULT_SSDP = "239.255.255.250:1900";
    private static final int SEARCH_WINDOW_MS = 2000;
    private static volatile boolean running;
    private static volatile DeviceListener listener;
    /** Bumped by each start and stop, so a search of an earlier run adds and reports nothing. */
    private static int run;
    /** udn -> (service type -> absolute control URL). */
    private static final Map<String, Map<String, String>> services = new ConcurrentHashMap<>();
    private static final Map<String, DlnaDevice> devices = new ConcurrentHashMap<>();

    private ControlPoint() {
    }

    public static int startStop(boolean on) {
        synchronized (devices) {
            running = on;
            run++;
            if (!on) {
                services.clear();
                devices.clear();
            }
        }
        return 0;
    }

    public static void setDeviceListener(DeviceListener l) {
        listener = l;
    }

    /** Sends one M-SEARCH and, on a background thread, reads answers for two seconds. */
    public static void search(final int deviceType) {
        if (!running) {
            return;
        }
        final String target;
        if (deviceType == DlnaDevice.DEVICE_TYPE_DMR) {
            target = "urn:schemas-upnp-org:device:MediaRenderer:1";
        } else if (deviceType == DlnaDevice.DEVICE_TYPE_DMS) {
            target = "urn:schemas-upnp-org:device:MediaServer:1";
        } else if (deviceType == DlnaDevice.DEVICE_TYPE_EXIST) {
            target = "upnp:rootdevice";
        } else {
            target = "ssdp:all";
        }
        final int searchRun;
        synchronized (devices) {
            searchRun = run;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String[] hp = System.getProperty(SSDP_ADDRESS_PROPERTY, DEFAULT_SSDP).split(":");
                String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + hp[0] + ":" + hp[1] + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: " + target + "\r\n\r\n";
                try (DatagramSocket socket = new DatagramSocket()) {
                    byte[] out = msg.getBytes("US-ASCII");
                    socket.send(new DatagramPacket(out, out.length, new InetSocketAddress(hp[0], Integer.parseInt(hp[1]))));
                    long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
                    byte[] buf = new byte[2048];
                    while (running && System.currentTimeMillis() < end) {
                        socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        try {
                            socket.receive(p);
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                        String location = header(new String(p.getData(), 0, p.getLength(), "UTF-8"), "LOCATION");
                        if (location != null) {
                            readDescription(location.trim(), searchRun);
                        }
                    }
                } catch (Exception e) {
                    // the search ends; devices found so far stay known
                }
            }
        }, "ssdp-search");
        t.setDaemon(true);
        t.start();
    }

    private static String header(String response, String name) {
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static void readDescription(String location, int searchRun) throws Exception {
        String xml = httpGet(location);
        String udn = tag(xml, "UDN");
        if (udn == null) {
            return;
        }
        String deviceType = tag(xml, "deviceType");
        int type = DlnaDevice.DEVICE_TYPE_UNKNOWN;
        if (deviceType != null && deviceType.contains("MediaRenderer")) {
            type = DlnaDevice.DEVICE_TYPE_DMR;
        } else if (deviceType != null && deviceType.contains("MediaServer")) {
            type = DlnaDevice.DEVICE_TYPE_DMS;
        }
        String base = tag(xml, "URLBase");
        URL baseUrl = new URL(base != null ? base : location);
        Map<String, String> controls = new ConcurrentHashMap<>();
        Matcher m = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            String serviceType = tag(m.group(1), "serviceType");
            String control = tag(m.group(1), "controlURL");
            if (serviceType != null && control != null) {
                controls.put(serviceType, new URL(baseUrl, control).toString());
            }
        }
        DlnaDevice device = new DlnaDevice(type, udn, tag(xml, "friendlyName"), baseUrl.toString(), 1);
        // Checked and reported under the lock that a stop takes: once it returns, no late answer
        // is added or reported.
        synchronized (devices) {
            if (searchRun != run || devices.containsKey(udn)) {
                return;
            }
            services.put(udn, controls);
            devices.put(udn, device);
            DeviceListener l = listener;
            if (l != null) {
                l.deviceUpdateNotify(device);
            }
        }
    }

    public static String getActionUrl(String udn, String serviceType) {
        Map<String, String> controls = services.get(udn);
        return controls == null ? null : controls.get(serviceType);
    }

    private static String serviceOf(String actionUrl) {
        for (Map<String, String> controls : services.values()) {
            for (Map.Entry<String, String> e : controls.entrySet()) {
                if (e.getValue().equals(actionUrl)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** Result of one SOAP action: HTTP status (or -1 when unreachable) and the answer body. */
    private static final class Answer {
        int code = -1;
        String body = "";

        int result() {
            if (code == 200) {
                return 0;
            }
            String err = tag(body, "errorCode");
            return err != null ? Integer.parseInt(err.trim()) : -1;
        }
    }

    private static Answer soap(String actionUrl, String action, String args) {
        Answer answer = new Answer();
        String serviceType = serviceOf(actionUrl);
        if (actionUrl == null || serviceType == null) {
            return answer;
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\">" + args + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(actionUrl).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
            OutputStream out = c.getOutputStream();
            out.write(envelope.getBytes("UTF-8"));
            out.close();
            answer.code = c.getResponseCode();
            InputStream in = answer.code >= 400 ? c.getErrorStream() : c.getInputStream();
            answer.body = in == null ? "" : read(in);
        } catch (Exception e) {
            answer.code = -1;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return answer;
    }

    private static String arg(String name, Object value) {
        return "<" + name + ">" + escape(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String tag(String xml, String name) {
        if (xml == null) {
            return null;
        }
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    private static String httpGet(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        try {
            return read(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    private static String iid(int instanceID) {
        return arg("InstanceID", instanceID);
    }

    public static int setAVTransportURI(String url, int instanceID, String uri, String metaData) {
        return soap(url, "SetAVTransportURI", iid(instanceID) + arg("CurrentURI", uri) + arg("CurrentURIMetaData", metaData)).result();
    }

    public static int play(String url, int instanceID, String speed) {
        return soap(url, "Play", iid(instanceID) + arg("Speed", speed)).result();
    }

    public static int pause(String url, int instanceID) {
        return soap(url, "Pause", iid(instanceID)).result();
    }

    public static int stop(String url, int instanceID) {
        return soap(url, "Stop", iid(instanceID)).result();
    }

    public static int seek(String url, int instanceID, String unit, String target) {
        return soap(url, "Seek", iid(instanceID) + arg("Unit", unit) + arg("Target", target)).result();
    }

    /** opr: 0 set data source (speed holds the URI), 1 play, 2 stop, 3 pause, 4 seek (speed holds the time), 5 position. */
    public static int playControl(String url, int opr, String speed) {
        switch (opr) {
            case 0:
                return setAVTransportURI(url, 0, speed, "");
            case 1:
                return play(url, 0, speed);
            case 2:
                return stop(url, 0);
            case 3:
                return pause(url, 0);
            case 4:
                return seek(url, 0, "REL_TIME", speed);
            case 5:
                return getPositionInfo(url, 0) != null ? 0 : -1;
            default:
                return -1;
        }
    }

    public static int getVolume(String url, int instanceID, String channel) {
        Answer a = soap(url, "GetVolume", iid(instanceID) + arg("Channel", channel));
        String v = tag(a.body, "CurrentVolume");
        return a.code == 200 && v != null ? Integer.parseInt(v.trim()) : -1;
    }

    public static int setVolume(String url, int instanceID, String channel, int volume) {
        return soap(url, "SetVolume", iid(instanceID) + arg("Channel", channel) + arg("DesiredVolume", volume)).result();
    }

    public static int getMute(String url, int instanceID, String channel) {
        Answer a = soap(url, "GetMute", iid(instanceID) + arg("Channel", channel));
        String v = tag(a.body, "CurrentMute");
        if (a.code != 200 || v == null) {
            return -1;
        }
        return "1".equals(v.trim()) || "true".equalsIgnoreCase(v.trim()) ? 1 : 0;
    }

    public static int setMute(String url, int instanceID, String channel, int mute) {
        return soap(url, "SetMute", iid(instanceID) + arg("Channel", channel) + arg("DesiredMute", mute)).result();
    }

    public static String getCurrentTransportActions(String url, int instanceID) {
        Answer a = soap(url, "GetCurrentTransportActions", iid(instanceID));
        return a.code == 200 ? tag(a.body, "Actions") : null;
    }

    public static TransportInfo getTransportInfo(String url, int instanceID) {
        Answer a = soap(url, "GetTransportInfo", iid(instanceID));
        if (a.code != 200) {
            return null;
        }
        TransportInfo info = new TransportInfo();
        info.state = tag(a.body, "CurrentTransportState");
        info.status = tag(a.body, "CurrentTransportStatus");
        info.speed = tag(a.body, "CurrentSpeed");
        return info;
    }

    public static PositionInfo getPositionInfo(String url, int instanceID) {
        Answer a = soap(url, "GetPositionInfo", iid(instanceID));
        if (a.code != 200) {
            return null;
        }
        PositionInfo info = new PositionInfo();
        info.track = tag(a.body, "Track");
        info.duration = tag(a.body, "TrackDuration");
        info.trackURI = tag(a.body, "TrackURI");
        info.relTime = tag(a.body, "RelTime");
        info.absTime = tag(a.body, "AbsTime");
        return info;
    }

    private static List<ContentInfo> browse(String url, String objectId, String flag, int start, int count) {
        Answer a = soap(url, "Browse", arg("ObjectID", objectId) + arg("BrowseFlag", flag) + arg("Filter", "*")
                + arg("StartingIndex", start) + arg("RequestedCount", count) + arg("SortCriteria", ""));
        String result = a.code == 200 ? tag(a.body, "Result") : null;
        if (result == null) {
            return null;
        }
        String didl = unescape(result);
        List<ContentInfo> list = new ArrayList<>();
        Matcher m = Pattern.compile("<(container|item)(\\s[^>]*)>(.*?)</\\1>", Pattern.DOTALL).matcher(didl);
        while (m.find()) {
            ContentInfo info = new ContentInfo();
            info.id = attr(m.group(2), "id");
            info.title = tag(m.group(3), "title");
            if ("container".equals(m.group(1))) {
                String cc = attr(m.group(2), "childCount");
                info.childCount = cc == null ? 0 : Integer.parseInt(cc);
            } else {
                info.childCount = -1;
                Matcher res = Pattern.compile("<res(\\s[^>]*)>(.*?)</res>", Pattern.DOTALL).matcher(m.group(3));
                if (res.find()) {
                    info.protocalInfo = attr(res.group(1), "protocolInfo");
                    info.url = res.group(2).trim();
                }
            }
            list.add(info);
        }
        return list;
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    public static ContentInfo[] browseChildren(String url, String parentID, int start, int count) {
        List<ContentInfo> list = browse(url, parentID, "BrowseDirectChildren", start, count);
        return list == null ? null : list.toArray(new ContentInfo[0]);
    }

    public static int browseMetaData(String url, String objectID, ContentInfo out) {
        List<ContentInfo> list = browse(url, objectID, "BrowseMetadata", 0, 1);
        if (list == null || list.isEmpty()) {
            return -1;
        }
        ContentInfo info = list.get(0);
        out.id = info.id;
        out.title = info.title;
        out.childCount = info.childCount;
        out.protocalInfo = info.protocalInfo;
        out.url = info.url;
        return 0;
    }
}
