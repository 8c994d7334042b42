package com.ralredor.tvlive.net;

import android.util.Log;

import com.welrazo.lib_http.base.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Runs a request (an Observable of the API) on the io threads and hands its first value, or its
 * error, to an {@link HttpCallback} on the main thread. A null callback just sends the request.
 * Errors reach {@link HttpCallback#onFail(int, String)} with the server's error code for an
 * {@link ApiException}, else with {@link #ERROR_NETWORK}.
 */
public final class HttpRequestHelper {

    private static final String TAG = "HttpRequestHelper";
    /** The code of a failure that is not the server's answer (no network, a bad body). */
    public static final int ERROR_NETWORK = -1;

    /** An answer of the server with an error code other than 0. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private HttpRequestHelper() {
    }

    /** Stands in the stream for an answer without data; the callback gets null. */
    private static final Object NO_DATA = new Object();

    /**
     * The data of an answer; an error code other than 0 becomes an {@link ApiException}. An answer
     * without data reaches the callback's onSuccess as null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T dataOf(BaseResponse<T> response) {
        if (response == null) {
            throw new ApiException(ERROR_NETWORK, "empty answer");
        }
        if (response.errCode != 0) {
            throw new ApiException(response.errCode, response.msg);
        }
        return response.data != null ? response.data : (T) NO_DATA;
    }

    /** Hands on each value as it comes. */
    public static <T> void execute(Observable<T> observable, HttpCallback<T> callback) {
        subscribe(observable, callback);
    }

    public static <T> void request(Observable<T> observable, HttpCallback<T> callback) {
        subscribe(observable, callback);
    }

    public static void requestRaw(Observable<?> observable, HttpCallback<Object> callback) {
        subscribe(observable.map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) {
                return o;
            }
        }), callback);
    }

    /** Hands on the data of the answer; an error code other than 0 goes to onFail. */
    public static <T> void executeForData(Observable<? extends BaseResponse<T>> observable, HttpCallback<T> callback) {
        subscribe(observable.map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> response) {
                return dataOf(response);
            }
        }), callback);
    }

    /** Hands on the whole answer, whatever its error code. */
    public static <R extends BaseResponse> void executeForResponse(Observable<R> observable, HttpCallback<R> callback) {
        subscribe(observable, callback);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static <T> void subscribe(Observable<T> observable, final HttpCallback<T> callback) {
        observable.compose(RxSchedulers.<T>applySchedulers()).subscribe(value -> {
            if (callback != null) {
                callback.onSuccess(value == NO_DATA ? null : value);
            }
        }, error -> {
            Log.w(TAG, "request failed", error);
            if (callback != null) {
                int code = error instanceof ApiException ? ((ApiException) error).code : ERROR_NETWORK;
                callback.onFail(code, String.valueOf(error.getMessage()));
            }
        });
    }
}
