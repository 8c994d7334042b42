package com.ralredor.tvlive.callback;

import java.util.List;

/**
 * Result of a request that answers with one item or a list of items of type T, or fails.
 */
public interface ResultCallback3<T> {
    void resultSuccess(T result);

    void resultSuccess(List<T> results);

    void resultFail(Throwable e);
}
