/*
 * Single-method callback that receives one value of type T.
 */
package com.ralredor.tvlive.base;

public interface BaseCallback<T> {
    void call(T t);
}
