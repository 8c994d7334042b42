package com.belviza.appengine.net;

/**
 * An answer that could not be turned into its value.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
