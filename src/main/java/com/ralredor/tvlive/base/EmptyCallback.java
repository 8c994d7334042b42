/*
 * Callback that takes no arguments and returns nothing when invoked.
 */
package com.ralredor.tvlive.base;

public interface EmptyCallback {
    void call();
}
