package com.hpplay.airplay.http.server;

import com.hpplay.airplay.http.server.core.response.HttpResponse;
import com.hpplay.http.server.HttpServer;
import com.hpplay.http.server.HttpSession;
import com.hpplay.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves local media to the TV. A cast of a local file is announced to the TV as
 * http://phone:8080/sessionId.ext; any such request gets the file being cast
 * (SystemUtils.getDeviceSn()). Other paths are looked up under the root folders. Byte ranges are
 * honoured so the TV can seek.
 */
public class LocalHttpServer extends HttpServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final List<File> rootDirs;
    private final boolean quiet;
    private final String cors;

    public LocalHttpServer(String host, int port, List<File> rootDirs, boolean quiet, String cors) {
        super(host, port);
        this.rootDirs = rootDirs;
        this.quiet = quiet;
        this.cors = cors;
    }

    private File resolve(String uri) {
        String path = uri;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String current = SystemUtils.getDeviceSn();
        if (current != null && !current.contains("://") && new File(current).isFile()) {
            return new File(current);
        }
        if (path.contains("..")) {
            return null;
        }
        for (File root : rootDirs) {
            File f = new File(root, path);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void serve(HttpSession session, HttpResponse response) throws IOException {
        if (cors != null) {
            response.addHeader("Access-Control-Allow-Origin", cors);
        }
        File file = resolve(session.getUri());
        if (file == null) {
            response.setStatus(404, "Not Found");
            return;
        }
        long size = file.length();
        long start = 0;
        long end = size - 1;
        String range = session.getHeader("range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        FileInputStream in = new FileInputStream(file);
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                in.close();
                response.setStatus(416, "Range Not Satisfiable");
                response.addHeader("Content-Range", "bytes */" + size);
                return;
            }
            response.setStatus(206, "Partial Content");
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + size);
            in.skip(start);
        }
        response.addHeader("Accept-Ranges", "bytes");
        response.setBody(in, end - start + 1);
    }
}
