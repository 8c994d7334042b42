package com.hpplay.http.server;

import com.hpplay.airplay.http.server.core.response.HttpResponse;
import com.hpplay.utils.LeLog;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Small HTTP server: one accept thread, one thread per connection (HttpSessionHandler), one
 * request at a time on each connection.
 */
public abstract class HttpServer {
    private static final String TAG = HttpServer.class.getSimpleName();

    /** Makes the response object a new connection reuses for all its requests. */
    public interface ResponseFactory {
        HttpResponse get();
    }

    /** Runs connection handlers and keeps them until they finish. */
    public static class SessionRunner {
        private final List<HttpSessionHandler> running = new ArrayList<>();

        public synchronized void exec(HttpSessionHandler handler) {
            running.add(handler);
            Thread t = new Thread(handler, "HttpSession");
            t.setDaemon(true);
            t.start();
        }

        public synchronized void onFinished(HttpSessionHandler handler) {
            running.remove(handler);
        }

        public synchronized int count() {
            return running.size();
        }
    }

    private final String hostname;
    private final int port;
    private volatile ServerSocket serverSocket;
    public final SessionRunner sessionRunner = new SessionRunner();
    private final ResponseFactory responseFactory = new ResponseFactory() {
        @Override
        public HttpResponse get() {
            return new HttpResponse();
        }
    };

    protected HttpServer(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public ResponseFactory getResponseFactory() {
        return responseFactory;
    }

    /** Fills the response for one request. */
    public abstract void serve(HttpSession session, HttpResponse response) throws IOException;

    public void start() throws IOException {
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(hostname == null ? new InetSocketAddress(port) : new InetSocketAddress(hostname, port));
        serverSocket = ss;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!ss.isClosed()) {
                    try {
                        Socket socket = ss.accept();
                        socket.setSoTimeout(30000);
                        sessionRunner.exec(new HttpSessionHandler(HttpServer.this, socket.getInputStream(), socket));
                    } catch (IOException e) {
                        if (!ss.isClosed()) {
                            LeLog.w(TAG, e);
                        }
                    }
                }
            }
        }, "HttpServer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getListeningPort() {
        ServerSocket ss = serverSocket;
        return ss == null ? -1 : ss.getLocalPort();
    }

    public void stop() {
        safeClose(serverSocket);
    }

    public static void safeClose(Object closeable) {
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable instanceof Socket) {
                ((Socket) closeable).close();
            } else if (closeable instanceof ServerSocket) {
                ((ServerSocket) closeable).close();
            }
        } catch (IOException e) {
            LeLog.w(TAG, e);
        }
    }
}
