package com.belviza.appengine.net;

/**
 * Receives the value a {@link ResponseParser} made of an answer, or the failure.
 */
public interface ResponseListener<T> {

    void onResult(T result);

    void onError(Exception e);
}
