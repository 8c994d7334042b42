package com.lanrorex.p2p.old;

/**
 * Called back by the p2p library with its events, which go on to the handler the app set through
 * P2PModule.setP2PHandler. Events that arrive while no handler is set are dropped.
 */
public class p2pEventHandler {
    private static final p2pEventHandler INSTANCE = new p2pEventHandler();

    private volatile P2PHandler handler;

    private p2pEventHandler() {
    }

    public static p2pEventHandler getInstance() {
        return INSTANCE;
    }

    public void setHandler(P2PHandler handler) {
        this.handler = handler;
    }

    /**
     * The JNI callback of the library.
     */
    public void onEvent(int code, String message) {
        P2PHandler h = handler;
        if (h != null) {
            h.onP2PEvent(code, message);
        }
    }
}
