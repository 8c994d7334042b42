package com.selnofen;

import com.selnofen.volley.VolleyError;

/** The answers of a request that the ad module sends for its H5 page (see {@link UrlParser#sendRequest}). */
public final class NetworkRequest {

    private NetworkRequest() {
    }

    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
