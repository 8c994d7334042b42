package com.ralredor.tvlive.tvinstall.scan;

import android.content.Context;

import com.ralredor.tvlive.utils.NetworkUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds hosts of the phone's /24 subnet that accept a TCP connection on one port (the port a
 * TV's install service listens on). Used by the installers' device searches.
 */
public final class SubnetProbe {
    public interface HostListener {
        void onHost(String ip);
    }

    public interface Stopper {
        boolean isStopped();
    }

    private SubnetProbe() {
    }

    public static boolean isOpen(String ip, int port, int timeoutMs) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), timeoutMs);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Probes every other address of the subnet; returns the hosts found. */
    public static List<String> scan(Context context, int port, int timeoutMs, HostListener listener, Stopper stopper) {
        List<String> found = new ArrayList<>();
        InetAddress local = NetworkUtils.getLocalInetAddress(context);
        if (local == null) {
            return found;
        }
        String[] parts = local.getHostAddress().split("\\.");
        if (parts.length != 4) {
            return found;
        }
        int self = Integer.parseInt(parts[3]);
        String prefix = parts[0] + "." + parts[1] + "." + parts[2] + ".";
        for (int i = 1; i < 255; i++) {
            if (stopper != null && stopper.isStopped()) {
                break;
            }
            if (i == self) {
                continue;
            }
            String ip = prefix + i;
            if (isOpen(ip, port, timeoutMs)) {
                found.add(ip);
                if (listener != null) {
                    listener.onHost(ip);
                }
            }
        }
        return found;
    }
}
