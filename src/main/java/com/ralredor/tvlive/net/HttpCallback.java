package com.ralredor.tvlive.net;

/**
 * The answer of a request made through {@link HttpRequestHelper}: the value, or an error code and
 * message.
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
