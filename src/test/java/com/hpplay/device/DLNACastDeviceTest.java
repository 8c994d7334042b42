package com.hpplay.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.utils.AppListManager;
import com.sun.net.httpserver.HttpServer;
import com.zenvimex.dlna.upnp.ControlPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** DLNA commands from DLNACastDevice to a media renderer played by a loopback peer. */
@RunWith(RobolectricTestRunner.class)
public class DLNACastDeviceTest {
    private final BlockingQueue<String> actions = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private HttpServer renderer;
    private DatagramSocket ssdp;
    private volatile String relTime = "0:01:00";
    /**
     * The DLNA thread keeps the context of its first start, weakly, and ignores later ones. Each
     * test has its own application, so the first is held here, or a collection would stop every
     * later start.
     */
    private static Context firstContext;

    @After
    public void tearDown() {
        DLNACastDevice.getInstance().stopDMCService();
        // The DLNA thread must handle the stop now: what its queue holds at the test's end is dropped.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("DLNACastDevice")) {
                shadowOf(looper).idle();
            }
        }
        // A renderer found by an earlier test would be taken for one the next service has found.
        AppListManager.getInstance().getDevicesTertiary().clear();
        System.clearProperty(ControlPoint.SSDP_ADDRESS_PROPERTY);
        if (renderer != null) {
            renderer.stop(0);
        }
        if (ssdp != null) {
            ssdp.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toString("UTF-8");
    }

    private void startRenderer() throws Exception {
        renderer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = renderer.getAddress().getPort();
        String desc = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>Bedroom TV</friendlyName><UDN>uuid:tv-1</UDN><serviceList>"
                + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><controlURL>/avt</controlURL></service>"
                + "<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType><controlURL>/rc</controlURL></service>"
                + "</serviceList></device></root>";
        renderer.createContext("/desc.xml", ex -> {
            byte[] b = desc.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        com.sun.net.httpserver.HttpHandler soap = ex -> {
            String action = ex.getRequestHeaders().getFirst("SOAPACTION");
            String body;
            try {
                body = read(ex.getRequestBody());
            } catch (Exception e) {
                body = "";
            }
            String name = action.substring(action.indexOf('#') + 1, action.length() - 1);
            String answer = "";
            if (name.equals("GetPositionInfo")) {
                answer = "<TrackDuration>0:10:00</TrackDuration><RelTime>" + relTime + "</RelTime>";
            } else if (name.equals("GetVolume")) {
                answer = "<CurrentVolume>20</CurrentVolume>";
            } else if (!name.startsWith("Get")) {
                actions.add(name + (name.equals("Seek") || name.equals("SetAVTransportURI") ? " " + body : ""));
            }
            byte[] b = ("<s:Envelope><s:Body><u:" + name + "Response>" + answer + "</u:" + name + "Response></s:Body></s:Envelope>").getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        };
        renderer.createContext("/avt", soap);
        renderer.createContext("/rc", soap);
        renderer.start();

        ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!ssdp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    ssdp.receive(p);
                    byte[] answer = ("HTTP/1.1 200 OK\r\nST: upnp:rootdevice\r\nLOCATION: http://127.0.0.1:" + port + "/desc.xml\r\n\r\n").getBytes();
                    ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        System.setProperty(ControlPoint.SSDP_ADDRESS_PROPERTY, "127.0.0.1:" + ssdp.getLocalPort());
    }

    private static Context firstContext() {
        if (firstContext == null) {
            firstContext = RuntimeEnvironment.getApplication();
        }
        return firstContext;
    }

    private CastDeviceInfo waitForRenderer() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (CastDeviceInfo d : AppListManager.getInstance().getDevicesTertiary()) {
                if ("Bedroom TV".equals(d.getHpplayLinkName())) {
                    return d;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("renderer not found");
    }

    @Test
    public void playPauseSeekAndStopGoToTheSelectedRenderer() throws Exception {
        startRenderer();
        DLNACastDevice dlna = DLNACastDevice.getInstance();
        dlna.startDMCService(firstContext());
        CastDeviceInfo tv = waitForRenderer();
        assertNotNull(tv.getDLNADevice());

        dlna.switchDMRDevice(tv, (device, success) -> results.add("selected " + success));
        assertEquals("selected true", results.poll(10, TimeUnit.SECONDS));

        dlna.pause((result, id) -> results.add(id + ":" + result), 6);
        assertEquals("6:true", results.poll(10, TimeUnit.SECONDS));
        dlna.progressControl(50, (result, id) -> results.add(id + ":" + result), 9);
        dlna.stop((result, id) -> results.add(id + ":" + result), 8);
        assertEquals("8:true", results.poll(10, TimeUnit.SECONDS));

        assertEquals("Pause", actions.poll(5, TimeUnit.SECONDS));
        String seek = actions.poll(5, TimeUnit.SECONDS);
        // half of the renderer's 10 minutes
        assertTrue(seek, seek.startsWith("Seek") && seek.contains("<Unit>REL_TIME</Unit>") && seek.contains("<Target>00:05:00</Target>"));
        assertEquals("Stop", actions.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTvThatIsNotAmongTheRenderersIsNotSelected() throws Exception {
        startRenderer();
        DLNACastDevice dlna = DLNACastDevice.getInstance();
        dlna.startDMCService(firstContext());
        CastDeviceInfo other = new CastDeviceInfo();
        other.setHpplayLinkName("Kitchen TV");
        waitForRenderer();
        dlna.switchDMRDevice(other, (device, success) -> results.add("selected " + success));
        assertEquals("selected false", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aRendererWithoutAPlayPositionStillReportsItsStateAndTakesCommands() throws Exception {
        relTime = "NOT_IMPLEMENTED";
        startRenderer();
        DLNACastDevice dlna = DLNACastDevice.getInstance();
        dlna.startDMCService(firstContext());
        dlna.switchDMRDevice(waitForRenderer(), (device, success) -> results.add("selected " + success));
        assertEquals("selected true", results.poll(10, TimeUnit.SECONDS));

        dlna.getMediaInfo(info -> results.add(info.getDuration() + "/" + info.getPosition()));
        assertEquals("600/0", results.poll(10, TimeUnit.SECONDS));
        dlna.stop((result, id) -> results.add(id + ":" + result), 8);
        assertEquals("8:true", results.poll(10, TimeUnit.SECONDS));
    }
}
