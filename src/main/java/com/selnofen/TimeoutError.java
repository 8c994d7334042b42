package com.selnofen;

import com.selnofen.volley.VolleyError;

/** A request of the ad module that got no answer within its time-out. */
public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
