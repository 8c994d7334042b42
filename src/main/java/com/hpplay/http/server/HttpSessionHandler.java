/*
 * Serves one accepted client connection. It takes the socket's output stream and a new response
 * from the server's factory, wraps them with the given input stream in an HttpSession, and calls
 * handleRequest repeatedly until the socket is closed. An exception ends the loop. The finally
 * block then closes output, input and socket and reports this handler to the server's session
 * runner, on normal and failed exits alike.
 */
package com.hpplay.http.server;

import com.hpplay.airplay.http.server.core.response.HttpResponse;
import com.hpplay.utils.LeLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class HttpSessionHandler implements Runnable {
    private static final String TAG = HttpSessionHandler.class.getSimpleName();
    private final HttpServer server;
    private final InputStream inputStream;
    private final Socket socket;

    public HttpSessionHandler(HttpServer server, InputStream inputStream, Socket socket) {
        this.server = server;
        this.inputStream = inputStream;
        this.socket = socket;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = this.socket.getOutputStream();
            HttpResponse httpResponse = this.server.getResponseFactory().get(); //创建一个http response
            HttpSession session = new HttpSession(this.server, httpResponse, this.inputStream, outputStream, this.socket.getInetAddress());
            while (!this.socket.isClosed()) {
                session.handleRequest();//处理事件
            }
        } catch (Exception e) {
            if (!(e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage())) && !(e instanceof SocketTimeoutException)) {
                LeLog.w(TAG, e);
            }
            LeLog.w(TAG, e);
        } finally {
            HttpServer.safeClose(outputStream);
            HttpServer.safeClose(this.inputStream);
            HttpServer.safeClose(this.socket);
            this.server.sessionRunner.onFinished(this);
        }
    }
}
