/*
 * Callback that reports an outcome, passing the same type for success or failure.
 */
package com.ralredor.tvlive.base;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFail(T t);
}
