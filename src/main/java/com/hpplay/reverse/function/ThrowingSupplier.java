/*
 * Supplier-style interface whose single method returns a value of type T.
 */
package com.hpplay.reverse.function;

public interface ThrowingSupplier<T, E extends Throwable> {
    T get();
}
