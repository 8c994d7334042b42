package com.ralredor.tvlive.callback;

/**
 * The end of a load: status 1 loaded, 0 failed, with a message.
 */
public interface LoadCallback {

    int LOAD_FAILED = 0;
    int LOAD_SUCCESS = 1;

    void onResult(int status, String message);
}
