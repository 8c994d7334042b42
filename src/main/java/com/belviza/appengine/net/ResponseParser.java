package com.belviza.appengine.net;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns an HTTP answer into a value.
 */
public interface ResponseParser<T> {

    T parseResponse(Response response) throws ParseException, IOException;
}
