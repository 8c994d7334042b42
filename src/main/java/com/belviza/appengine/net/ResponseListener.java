package com.belviza.appengine.net;

/**
 * Receives the value a {@link ResponseParser} made of an answer, or the failure.
 */
public interface ResponseListener<T> {

    void onResponse(T result);

    void onFailure(Exception e);
}
