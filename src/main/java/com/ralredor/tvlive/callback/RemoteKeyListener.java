package com.ralredor.tvlive.callback;

/** A key of the on-screen remote: 1 up, 2 left, 3 down, 4 right, 5 OK. */
public interface RemoteKeyListener {
    void onKey(int key);
}
